/*
 * Runs the customer-centre screen as a full-screen activity: it hides the SDK's floating toolbar,
 * sets its title and content, and puts the question fragment into the center_layout container.
 */
package com.zy.sdk.customer;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zy.sdk.baseview.BaseFragmentActivity;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.LayoutUtil;
import com.zy.sdk.util.string.ResourceUtil;

/**
 * 客服中心
 */
public class ZCustomerActivity extends BaseFragmentActivity {

	private static String TAG = ZCustomerActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		LayoutUtil.setFullScreen(instance);
		SDKGamesManager.getInstance().dismissFloat();
		LayoutUtil.setConcentView(instance, "bf_customer_activity",
				"bf_customer_activity");
		initViews();
		// Index 1 is the only index createFragemnt builds a fragment for; any other index gives
		// null.
		instance.proceeFragment(1);
	}

	@Override
	protected void initViews() {
		LayoutUtil.closeActivity(instance);
		LayoutUtil.hideBackButtn(instance);
		LayoutUtil.setTitle(instance, "客服中心");
	}

	@Override
	protected Fragment createFragemnt(int index) {
		Fragment fragment = null;
		switch (index) {
		case 1:
			fragment = new ZCommonFragement();
			break;
		}
		return fragment;
	}

	@Override
	protected int fragmentLayout() {
		return ResourceUtil.getId(this, "center_layout");
	}
}
