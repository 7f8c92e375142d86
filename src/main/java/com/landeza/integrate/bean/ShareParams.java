/*
 * Holds the bitmap that ZYSDK.share saves to the shared image store and then hands to the app the
 * user chooses.
 */
package com.landeza.integrate.bean;

import android.graphics.Bitmap;

/**
 * 分享参数：分享的图片
 */
public class ShareParams {
	private Bitmap shareBitmap;
	private int shareChannel;

	public Bitmap getShareBitmap() {
		return shareBitmap;
	}

	public void setShareBitmap(Bitmap shareBitmap) {
		this.shareBitmap = shareBitmap;
	}

	public void setShareChannel(int shareChannel) {
		this.shareChannel = shareChannel;
	}
}
