/*
 * Base class with an empty body for each forwarded Activity event. A subclass overrides only the
 * events it needs, and ZYSDK uses a plain instance as a no-op fallback.
 */
package com.landeza.integrate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 游戏 Activity 生命周期的转发目标，渠道按需重写
 */
public class ActivityListenerAdapter {

	public void onCreate(Bundle savedInstanceState, Activity activity) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onBackPressed() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}
}
