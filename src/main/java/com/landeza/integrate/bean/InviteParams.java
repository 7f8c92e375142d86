/*
 * Data holder for ZYSDK.invite, which reads the invite URL and the image address and sends them
 * together as one plain-text message.
 */
package com.landeza.integrate.bean;

/**
 * 邀请参数：邀请链接与图片地址
 */
public class InviteParams {
	private int inviteChannel;
	private String inviteImageUrl;
	private String inviteUrl;

	public void setInviteChannel(int inviteChannel) {
		this.inviteChannel = inviteChannel;
	}

	public String getInviteImageUrl() {
		return inviteImageUrl;
	}

	public void setInviteImageUrl(String inviteImageUrl) {
		this.inviteImageUrl = inviteImageUrl;
	}

	public String getInviteUrl() {
		return inviteUrl;
	}

	public void setInviteUrl(String inviteUrl) {
		this.inviteUrl = inviteUrl;
	}
}
