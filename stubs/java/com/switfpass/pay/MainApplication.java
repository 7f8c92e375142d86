/* Stand-in for the SwiftPass SDK (not available here): the trade type constant. */
package com.switfpass.pay;

public class MainApplication {
	public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
