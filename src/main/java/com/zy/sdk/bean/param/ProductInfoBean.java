/*
 * Holds one product's id, name and price text, with getters only, so the fields are filled by
 * whatever populates them directly.
 */
package com.zy.sdk.bean.param;

/**
 * 商品信息
 */
public class ProductInfoBean {
	private String productId;
	private String productName;
	private String money;

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getMoney() {
		return money;
	}
}
