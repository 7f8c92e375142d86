/*
 * Lists the configured payment channels by name and starts an order for the one tapped. The
 * channels are fetched from the config manager when the view is created and kept in a field, so a
 * tap position maps back to the same PaymentBean. The order call passes the logged-in user's id,
 * the PayParamBean stored in the arguments under gameBean, and the chosen channel's type.
 */
package com.zy.sdk.payinfo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zy.sdk.bean.param.PayParamBean;
import com.zy.sdk.bean.param.PaymentBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.string.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式列表：选中一种即下单，回复由 ZPaymentActivity.onFinished 处理
 */
public class ZPayMainFragement extends Fragment {
	private Activity instance;
	private List<PaymentBean> channels;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached in onCreate, so every resource lookup below resolves against the hosting
		// activity.
		instance = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(ResourceUtil.getLayoutId(instance, "bf_pay_main_fragment"),
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		channels = SDKGamesManager.getInstance().getConfigManager().getChannels();
		List<String> names = new ArrayList<String>();
		// Names are added in channel order, which keeps list positions and channels indexes
		// aligned.
		for (PaymentBean channel : channels) {
			names.add(channel.getName());
		}
		ListView channelLv = (ListView) view.findViewById(ResourceUtil.getId(instance,
				"bf_pay_channel_lv"));
		channelLv.setAdapter(new ArrayAdapter<String>(instance,
				ResourceUtil.getLayoutId(instance, "bf_text_row"), names));
		channelLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Needs the fragment arguments to hold gameBean and a logged-in user, since both
				// are read at tap time.
				SDKGamesManager.getInstance().getOrderManager().payByChannel(
						SDKGamesManager.getInstance().getUserManager().getUserBean().getUserId(),
						(PayParamBean) getArguments().getSerializable("gameBean"),
						channels.get(position).getType());
			}
		});
	}
}
