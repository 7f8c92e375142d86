/*
 * Counts down on its own thread, posting the remaining seconds as the message what once a second
 * and -1 at the end. For example, 3 posts 3, 2, 1 and then -1; an interrupt stops it without
 * sending -1.
 */
package com.zy.sdk.thread;

import android.os.Handler;

/**
 * 倒计时：每秒发送剩余秒数(what)，结束时发送 what = -1
 */
public class TimeCutDown extends Thread {
	private int seconds;
	private Handler handler;

	public TimeCutDown(int seconds, Handler handler) {
		this.seconds = seconds;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			for (int i = seconds; i > 0; i--) {
				handler.sendEmptyMessage(i);
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			return;
		}
		handler.sendEmptyMessage(-1);
	}
}
