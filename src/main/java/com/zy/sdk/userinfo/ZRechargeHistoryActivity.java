/*
 * Shows the logged-in user's recharge orders as text rows. onCreate builds the views, registers
 * for SDK replies, opens a progress dialog and requests the history. onFinished turns the reply's
 * data.orders array into one string per order and passes the list to the handler, which sets it on
 * the list view. While the list has no rows the empty view is shown; errors become a code hint or
 * a toast.
 */
package com.zy.sdk.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zy.sdk.api.callback.IDispatcherCallback;
import com.zy.sdk.baseview.BaseActivity;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.LayoutUtil;
import com.zy.sdk.util.string.LogUtil;
import com.zy.sdk.util.string.ResourceUtil;
import com.zy.sdk.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 充值记录
public class ZRechargeHistoryActivity extends BaseActivity implements IDispatcherCallback {
	public static String TAG = ZRechargeHistoryActivity.class.getName();
	private Activity instance;
	private ListView vHistoryLv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		LayoutUtil.setFullScreen(instance);
		LayoutUtil.setConcentView(instance, "bf_recharge_history_activity",
				"bf_recharge_history_activity");
		initViews();
		SDKGamesManager.getInstance().dismissFloat();
		SDKGamesManager.addSDKListener(this);
		// Opened before the request so the handler's dismiss always has a dialog to close.
		showMPdDialog();
		SDKGamesManager.getInstance().getOrderManager().getRechargeHistory(
				SDKGamesManager.getInstance().getUserManager().getUserBean().getUserId());
	}

	@Override
	protected void initViews() {
		LayoutUtil.setTitle(instance, "充值记录");
		LayoutUtil.closeActivity(instance);
		LayoutUtil.backLastActivty(instance, ZUserCenterActivity.class);
		vHistoryLv = (ListView) findViewById(ResourceUtil.getId(instance, "bf_recharge_history_lv"));
		// The empty view stays visible until an adapter with rows is set, including when orders
		// comes back empty.
		vHistoryLv.setEmptyView(findViewById(ResourceUtil.getId(instance, "bf_recharge_history_empty")));
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Closes the dialog opened in onCreate whatever the result.
			dismissMPdDialog();
			switch (msg.what) {
			case 0:
				// obj is the List<String> built in onFinished. The unchecked cast holds because
				// what 0 is only sent together with that list.
				vHistoryLv.setAdapter(new ArrayAdapter<String>(instance,
						ResourceUtil.getLayoutId(instance, "bf_text_row"), (List<String>) msg.obj));
				break;
			case 1:
				StringUtil.ToastHint(msg.arg1, instance);
				break;
			default:
				Toast.makeText(instance, msg.arg1, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onFinished(int type, String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			LogUtil.d(TAG, jsonObj.toString());
			Message message = new Message();
			int code = jsonObj.getInt("code");
			if (code == 200) {
				// 每条订单一行：商品 金额 / 时间 状态
				JSONArray orders = jsonObj.getJSONObject("data").getJSONArray("orders");
				List<String> rows = new ArrayList<String>();
				for (int i = 0; i < orders.length(); i++) {
					JSONObject order = orders.getJSONObject(i);
					// Example: productName Gems, money 6, a createTime and a status give Gems
					// 6元 on the first line and the time and status on the second. Any missing key
					// throws and drops the whole reply.
					rows.add(order.getString("productName") + "    " + order.getString("money") + "元\n"
							+ order.getString("createTime") + "    " + order.getString("status"));
				}
				message.what = 0;
				message.obj = rows;
			} else {
				message.what = 1;
				// Non-200 codes go to StringUtil for a hint.
				message.arg1 = code;
			}
			handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFault(int type, int data) {
		Message message = new Message();
		// Fault codes take the default branch, which passes arg1 to Toast as a string resource id.
		message.what = 2;
		message.arg1 = data;
		handler.sendMessage(message);
	}
}
