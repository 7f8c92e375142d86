package com.zy.sdk.api.callback;

/**
 * 切换账号时由游戏传入
 */
public interface SwitchCallback {
}
