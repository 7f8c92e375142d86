/*
 * Runs the payment center screen for the game order passed in the intent. It first makes sure the
 * SDK's product list is loaded, requesting the payment config and waiting if the list is empty. It
 * shows the first payment fragment only when the order's product id appears in that list. Server
 * replies reach onFinished, which parses the JSON and turns each reply type into a Message for
 * mHandler. The handler, on the main thread, launches the Alipay, UnionPay, WeChat H5 or ZWX flow
 * from the returned url. Results come back through handler case 10000, through onActivityResult
 * for UnionPay, and for ZWX through an order-state query in onResume.
 */
package com.zy.sdk.payinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.zwxpay.android.h5_library.manager.CheckOderManager;
import com.zwxpay.android.h5_library.manager.WebViewManager;
import com.zy.sdk.api.alipay.AlipayHelper;
import com.zy.sdk.api.callback.IDispatcherCallback;
import com.zy.sdk.baseview.BaseFragmentActivity;
import com.zy.sdk.bean.param.ConfigBean;
import com.zy.sdk.bean.param.PayParamBean;
import com.zy.sdk.bean.param.PaymentBean;
import com.zy.sdk.bean.param.ProductInfoBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.CommonUtil;
import com.zy.sdk.util.LayoutUtil;
import com.zy.sdk.util.string.LogUtil;
import com.zy.sdk.util.string.ResourceUtil;
import com.zy.sdk.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZPaymentActivity extends BaseFragmentActivity implements
		IDispatcherCallback {

	private static String TAG = ZPaymentActivity.class.getName();
	private ConfigBean configBean;

	/**
	 * Filled only by type-12 config replies, and each reply appends to it, so it is handed to the
	 * config manager after every parse.
	 */
	private List<PaymentBean> channels = new ArrayList<PaymentBean>();
	/**
	 * Replaced by the config manager's list in onCreate and productIsAudit, while type-12 replies
	 * append parsed products to whichever list is current.
	 */
	private List<ProductInfoBean> products = new ArrayList<ProductInfoBean>();
	/**
	 * Read from the "gameBean" intent extra and passed to every fragment under the same key.
	 */
	private PayParamBean paramBean;
	/**
	 * Holds the last result of productIsAudit.
	 */
	private boolean flag;
	private final String mMode = "00";// 银联支付模式
	private Gson gson = new Gson();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		LayoutUtil.setFullScreen(instance);
		LayoutUtil.setConcentView(instance, "bf_pay_center_activity","bf_pay_center_activity_por");
		SDKGamesManager.getInstance().dismissFloat();
		paramBean = (PayParamBean) instance.getIntent().getSerializableExtra(
				"gameBean");
		// Registration lets onFinished and onFault receive the SDK's replies, including the config
		// request made below.
		SDKGamesManager.addSDKListener(this);
		// An empty list means the payment config has not been loaded yet. The type-12 reply later
		// posts what=12, which repeats the check made below.
		products = SDKGamesManager.getInstance().getConfigManager()
				.getProducts();
		if (products.size() == 0) {
			showMPdDialog();
			SDKGamesManager.getInstance().getConfigManager()
					.initPaymentConfig();
		} else {
			flag = productIsAudit();
			if (flag) {
				initViews();
				// Index 1 is the index that createFragemnt maps to ZPayMainFragement.
				instance.proceeFragment(1);
				
			} else {
				// Case 6 shows a dialog saying the product is not yet active in the store.
				mHandler.sendEmptyMessage(6);
			}
		}
	}

	@Override
	protected void initViews() {
		LayoutUtil.closeActivity(instance);
		LayoutUtil.hideBackButtn(instance);
		LayoutUtil.setTitle(instance, "支付中心");
		CommonUtil.callCustomer(instance);
		findViewById(ResourceUtil.getId(instance, "pay_left")).setVisibility(View.VISIBLE);
		findViewById(ResourceUtil.getId(instance, "customer_left")).setVisibility(View.GONE);
		TextView txt_account = (TextView) findViewById(ResourceUtil.getId(this,"txt_account"));
		TextView txt_product = (TextView) findViewById(ResourceUtil.getId(this,"txt_product"));
		TextView txt_pay = (TextView) findViewById(ResourceUtil.getId(this,"txt_pay"));
		// Assumes the user manager already holds a user bean, since getUserName is called on it
		// directly.
		txt_account.setText(SDKGamesManager.getInstance().getUserManager().getUserBean().getUserName());
		txt_product.setText(paramBean.getProductName());
		txt_pay.setText(paramBean.getMoney());
		TextView customerPh = (TextView) findViewById(ResourceUtil.getId(instance, "txt_customer"));
		if(SDKGamesManager.getInstance().getConfigManager()!=null){
			customerPh.setText(SDKGamesManager.getInstance().getConfigManager().getCustomerPhone());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (SDKGamesManager.sdkCallbacks == this) {
			SDKGamesManager.removeSDKListener();
		}
	}

	/**
	 * Rebuilds the id list from the config manager on every call, so it sees products stored by a
	 * type-12 reply. Example: with product ids p1 and p2 and an order id of p2 it returns true. An
	 * empty list always gives false.
	 */
	private boolean productIsAudit() {
		products= SDKGamesManager.getInstance().getConfigManager().getProducts();
		List<String> productIds = new ArrayList<String>();
		for (int i = 0; i < products.size(); i++) {
			productIds.add(products.get(i).getProductId());
		}
		System.out.println("productIds.contains(paramBean.getProductId()) ::: "+productIds.contains(paramBean.getProductId()));
		return productIds.contains(paramBean.getProductId());
	}

	/**
	 * Created without an explicit Looper, so messages run on the thread that built the activity.
	 * All UI work triggered by onFinished is funnelled through here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, so any reply clears the progress dialog opened in onCreate.
			dismissMPdDialog();
			switch (msg.what) {
			// arg1 selects the channel set in onFinished: 28 is Alipay (type 30), 32 is UnionPay
			// (31), 39 is WeChat H5 (40) and 41 is ZWX (42). obj holds the full reply with
			// data.url. Any other arg1 does nothing.
			case 0:
				// 支付宝
				if (msg.arg1 == 28) {
					JSONObject obj = (JSONObject) msg.obj;
					try {
						String paymentUrl = obj.getJSONObject("data").getString("url");
						LogUtil.d(TAG, "paymentUrl ::::: "+paymentUrl);
						AlipayHelper.pay(instance, paymentUrl, mHandler);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// 银联
				if(msg.arg1 == 32){
					JSONObject obj = (JSONObject) msg.obj;
					try {
						String paymentUrl = obj.getJSONObject("data").getString("url");
						LogUtil.d(TAG, "paymentUrl ::::: "+paymentUrl);
						// The url is passed as the UnionPay transaction string with mode mMode,
						// and the result returns through onActivityResult.
						UPPayAssistEx.startPayByJAR(instance, PayActivity.class, null, null, paymentUrl, mMode);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// 微信 H5
				if(msg.arg1 == 39){
					JSONObject obj = (JSONObject) msg.obj;
					try {
						String paymentUrl = obj.getJSONObject("data").getString("url");
						LogUtil.d(TAG, "paymentUrl ::::: "+paymentUrl);
						RequestMsg payMsg = new RequestMsg();
						payMsg.setTokenId(paymentUrl);
						payMsg.setTradeType(MainApplication.PAY_WX_WAP);	
						PayPlugin.unifiedH5Pay(instance, payMsg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// ZWX 微信
				if(msg.arg1 == 41){
					JSONObject obj = (JSONObject) msg.obj;
					try {
						String paymentUrl = obj.getJSONObject("data").getString("url");
						LogUtil.d(TAG, "paymentUrl ::::: "+paymentUrl);
						//分离字符串
						String[] prepayids = paymentUrl.split("&");
						for(String value_id : prepayids){
							if(value_id.contains("prepay_id=")){
								prepay_id =value_id.substring(value_id.lastIndexOf("prepay_id=") +"prepay_id=".length(),value_id.length());
							}
						}
						// Set before the web view opens, so that onResume queries the order state
						// when the user comes back.
						ZWX_isPaying = true;
						new WebViewManager(ZPaymentActivity.this, true).showWebView(paymentUrl + "&type=android");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 1:
				// arg2 of 9 marks a rejected order reply from onFinished. Any other case-1
				// message, such as the empty one for unknown reply types, shows the config-failure
				// toast.
				if (msg.arg2 == 9) {
					Toast.makeText(instance, "支付失败", Toast.LENGTH_SHORT).show();
					payResult(false, msg.arg1);
				} else {
					Toast.makeText(instance, "支付配置初始化失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// onFault: arg1 is the string id of the network error.
			case 2:
				Toast.makeText(instance, msg.arg1, Toast.LENGTH_SHORT).show();
				break;
			case 6:
				StringUtil
						.initBackDialog(
								instance,
								"提示",
								"    此商品在商城还未生效。     ",
								"确定");
				break;

			// A null or empty transaction string shows a network-error dialog and returns before
			// UnionPay is started.
			case 1000:
				if (msg.obj == null || ((String) msg.obj).length() == 0) {
					StringUtil.initBackDialog(instance, "错误提示", "   网络连接失败,请重试!    ", "确定");
					return;
				} 
					String tn = (String) msg.obj;
					UPPayAssistEx.startPayByJAR(instance, PayActivity.class, null, null, tn, mMode);
				break;
			// mHandler is also passed to AlipayHelper.pay; a status string posted here as
			// what=10000 is read as 9000 for success, 8000 for pending, and anything else,
			// including null, for cancellation.
			case 10000:
				String resultStatus = (String) msg.obj;
				// resultStatus 为“9000”时提示支付成功
				LogUtil.d(TAG, "result :::: "+resultStatus);
				if (TextUtils.equals(resultStatus, "9000")) {
					payResult(true, 0);
					StringUtil
							.initBackDialog(
									instance,
									"支付结果通知",
									"     恭喜你，支付成功!    ",
									"确定");
				} else {
				// "8000"表示支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(
									instance,
									"支付结果确认中", Toast.LENGTH_SHORT).show();
	
						} else {
							// 其他值提示用户取消了支付
							payResult(false, -1);
							StringUtil
									.initBackDialog(
											instance,
											"支付结果通知 ",
											"      用户取消了支付.     ",
											"确定");
	
						}
					}
				break;
			// Posted after a config reply has been stored, and repeats the product check that
			// onCreate skipped while the list was empty.
			case 12:
				flag = productIsAudit();
				if (flag) {
					initViews();
					instance.proceeFragment(1);
				} else{
					mHandler.sendEmptyMessage(6);
				}
				break;
			}

		}

	};

	@Override
	protected Fragment createFragemnt(int index) {
		Fragment fragment = null;
		switch (index) {
		case 1:
			fragment = new ZPayMainFragement();
			break;
		case 2:
			fragment = new ZPayRechargeCardFragment();
			break;
		case 3:
			fragment = new ZPayCardFragment();
			break;
		case 4:
			fragment = new ZPayFourFragment();
			break;
		}
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("gameBean", paramBean);
		fragment.setArguments(localBundle);
		return fragment;

	}

	@Override
	protected int fragmentLayout() {
		return ResourceUtil.getId(this, "center_layout");
	}

	@Override
	public void onFinished(int type, String data) {
		LogUtil.d(TAG, "data ::: "+data);
		try {
			JSONObject jsonObj = new JSONObject(data);
			Message  message= new Message();
			if (type == 30) {
				// 支付宝
				int code = jsonObj.getInt("code");
				if (code == 200) {
					String url = jsonObj.getJSONObject("data").getString("url");
					LogUtil.d(TAG, "url ::: " + url);
					// The game bar manager is marked logged in before the payment message is
					// posted.
					SDKGamesManager.getInstance().getGameBarManager().setLogin(true);
					message.what = 0;
					message.arg1 = 28;
					message.obj = jsonObj;
				} else {
					message.what = 1;
					message.arg1 = code;
					message.arg2 = 9;
				}
			} else if (type == 31) {
				// 银联
				int code = jsonObj.getInt("code");
				if (code == 200) {
					String url = jsonObj.getJSONObject("data").getString("url");
					LogUtil.d(TAG, "url ::: " + url);
					SDKGamesManager.getInstance().getGameBarManager().setLogin(true);
					message.what = 0;
					message.arg1 = 32;
					message.obj = jsonObj;
				} else {
					message.what = 1;
					message.arg1 = code;
					message.arg2 = 9;
				}
			} else if (type == 40) {
				// 微信支付
				int code = jsonObj.getInt("code");
				if (code == 200) {
					String url = jsonObj.getJSONObject("data").getString("url");
					LogUtil.d(TAG, "url ::: " + url);
					SDKGamesManager.getInstance().getGameBarManager().setLogin(true);
					message.what = 0;
					message.arg1 = 39;
					message.obj  = jsonObj;
				} else {
					message.what = 1;
					message.arg1 = code;
					message.arg2 = 9;
				}
			}else if(type == 42){
				// ZWX 微信支付
				int code = jsonObj.getInt("code");
				if (code == 200) {
					String url = jsonObj.getJSONObject("data").getString("url");
					LogUtil.d(TAG, "url ::: " + url);
					SDKGamesManager.getInstance().getGameBarManager().setLogin(true);
					message.what = 0;
					message.arg1 = 41;
					message.obj  = jsonObj;
				} else {
					message.what = 1;
					message.arg1 = code;
					message.arg2 = 9;
				}
			}else if (type == 12) {
				// 支付配置
				configBean = gson.fromJson(jsonObj.toString(),ConfigBean.class);
				JSONArray paymentsArr = jsonObj.getJSONArray("payments");
				JSONArray productsArr = jsonObj.getJSONArray("productInfos");

				for (int i = 0; i < paymentsArr.length(); i++) {
					// Payment entries whose channel is "6001" are left out of channels.
					if(!paymentsArr.getJSONObject(i).getString("channel").equals("6001")){
						JSONObject obj = paymentsArr.getJSONObject(i);
						PaymentBean paymentBean = gson.fromJson(obj.toString(),PaymentBean.class);
						channels.add(paymentBean);
					}
					
				}
				for (int i = 0; i < productsArr.length(); i++) {
					JSONObject jsonObject = productsArr.getJSONObject(i);
					ProductInfoBean productInfoBean = gson.fromJson(jsonObject.toString(),ProductInfoBean.class);
					products.add(productInfoBean);
				}
				// The config manager is updated before what=12 is posted, so productIsAudit reads
				// the new products.
				SDKGamesManager.getInstance().getConfigManager().setConfigBean(configBean);
				SDKGamesManager.getInstance().getConfigManager().setChannels(channels);
				SDKGamesManager.getInstance().getConfigManager().setProducts(products);
				mHandler.sendEmptyMessage(type);
			}else{
				mHandler.sendEmptyMessage(1);
			}
			// For type 12 and unknown types the message is still posted with what=0 and arg1=0, so
			// case 0 only dismisses the dialog.
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onFault(int type, int data) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = data;
		mHandler.sendMessage(msg);

	}

	/**
	 * 把学到的支付结果交给 SDKGamesManager.startPay 保存的 PayCallBack（code：服务器错误码，渠道未支付为 -1）
	 */
	private void payResult(boolean success, int code) {
		if (success) {
			SDKGamesManager.getInstance().getSdkManager().getPayCallBack().paySuccess();
		} else {
			SDKGamesManager.getInstance().getSdkManager().getPayCallBack().payFail(code);
		}
	}

	/**银联支付同步的回调在这里*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No data means UnionPay returned no result extras, so no dialog is shown.
		if (data == null) {// 判断data是否为空
			return;
		}
		String msg = "";
		//银联支付返回结果在此
		String str = data.getExtras().getString("pay_result");// 支付结果
		String respCode = data.getExtras().getString("resultCode");
		if (!TextUtils.isEmpty(str)) {
			if (str.equalsIgnoreCase("success")) {
				msg = "支付成功！";
					SDKGamesManager
							.getInstance()
							.getDataAnalysis()
							.onPaySuccess(instance);
			} else if (str.equalsIgnoreCase("fail")) {
				SDKGamesManager
				.getInstance()
				.getDataAnalysis()
				.onPayFail(instance);
				msg = "支付失败！";
			} else if (str.equalsIgnoreCase("cancel")) {
				SDKGamesManager
				.getInstance()
				.getDataAnalysis()
				.onPayFail(instance);
				msg = "用户取消了支付";
			}
		}
		// When resultCode is present it overrides msg: "success" is a success and any other value
		// a failure. Analytics may then be reported twice.
		if(!TextUtils.isEmpty(respCode)){
			if (!TextUtils.isEmpty(respCode)
					&& respCode.equalsIgnoreCase("success")) {
				msg = "支付成功！";
				SDKGamesManager
						.getInstance()
						.getDataAnalysis()
						.onPaySuccess(instance);
			}else{
				msg = "支付失败！";
				SDKGamesManager
				.getInstance()
				.getDataAnalysis()
				.onPayFail(instance);
			}
		}
		payResult("支付成功！".equals(msg), -1);
		// Shown whenever data is non-null, even if neither extra matched and msg is still empty.
		StringUtil
				.initBackDialog(
						instance,
						"         支付结果通知                          ",
						msg, "确定");

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Set when the ZWX web view opens and cleared only by the order-state callback.
	 */
	boolean ZWX_isPaying = false;//是否正在进行 ZWX 支付
	String prepay_id;//微信支付订单，标记。
	@Override
	protected void onResume() {
		super.onResume();
		//如果是 ZWX 的订单支付，那就根据 prepay_id 查询订单状态。
		if(ZWX_isPaying){
			// Runs on every resume while ZWX_isPaying is set, querying the order by the prepay_id
			// parsed from the payment url.
			new CheckOderManager().checkState(this, prepay_id, new CheckOderManager.QueryPayListener() {
				@Override
				public void getPayState(String state) {
					String msg_rep;
					if ("SUCCESS".equalsIgnoreCase(state)) {
						msg_rep = "支付成功！";
						SDKGamesManager
								.getInstance()
								.getDataAnalysis()
								.onPaySuccess(instance);
					} else if ("NOTPAY".equalsIgnoreCase(state)) {
						msg_rep = "未支付！";
					} else if ("CLOSED".equalsIgnoreCase(state)) {
						msg_rep = "已关闭！";
					} else if ("PAYERROR".equalsIgnoreCase(state)) {
						msg_rep = "支付失败！";
						SDKGamesManager
								.getInstance()
								.getDataAnalysis()
								.onPayFail(instance);
					} else {
						msg_rep = "支付失败！";
						SDKGamesManager
								.getInstance()
								.getDataAnalysis()
								.onPayFail(instance);
					}
					// Cleared before the dialog, so later resumes do not query the same order
					// again.
					ZWX_isPaying = false;
					payResult("SUCCESS".equalsIgnoreCase(state), -1);
					StringUtil
							.initBackDialog(
									instance,
									"         支付结果通知                          ",
									msg_rep, "确定");
				}
			});
		}
	}
}
