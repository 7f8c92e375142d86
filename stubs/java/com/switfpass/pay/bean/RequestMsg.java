/* Stand-in for the SwiftPass SDK (not available here): the pay request. */
package com.switfpass.pay.bean;

public class RequestMsg {
	private String tokenId;
	private String tradeType;

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
}
