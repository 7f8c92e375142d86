/*
 * ZYSDK.invite calls inviteSuccess or inviteFail; inviteCancel is not called there.
 */
package com.landeza.integrate.callback;

/**
 * 邀请好友结果回调
 */
public interface GameInviteCallBack {
	void inviteSuccess();
	void inviteFail();
	void inviteCancel();
}
