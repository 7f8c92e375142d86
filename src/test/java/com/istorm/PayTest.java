/*
 * Exercises the pay center under Robolectric. A guest who is logged in presses the game's pay
 * button; the test builds the screen that was started, picks a channel and answers as the billing
 * screen would. Outcomes are read from the pay center's alert dialog and the game's callback
 * toast. Static fields decide what each channel answers: the paid flags, CheckOderManager.state
 * and WebViewManager.lastUrl, plus StubServer.PRODUCTS and appPay. The @After method puts back all
 * of these except appPay. The tests cover the web pay page and its wallet links, three channels, a
 * state checked on resume, config loading, a product missing from the store, a rejected order and
 * a stopped server.
 */
package com.istorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.istorm.server.StubServer;
import com.landeza.integrate.pay.PayWebActivity;
import com.switfpass.pay.activity.PayPlugin;
import com.unionpay.uppay.PayActivity;
import com.zwxpay.android.h5_library.manager.CheckOderManager;
import com.zwxpay.android.h5_library.manager.WebViewManager;
import com.zy.sdk.account.LoginActivity;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.payinfo.ZPaymentActivity;
import com.zy.sdk.util.string.ResourceUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTestBase {
	private static final String[][] PRODUCTS = StubServer.PRODUCTS;

	@After
	public void resetStandIns() {
		StubServer.PRODUCTS = PRODUCTS;
		// The chained assignment sets all three paid flags back to false.
		PayTask.paid = PayActivity.paid = PayPlugin.paid = false;
		CheckOderManager.state = "NOTPAY";
		WebViewManager.lastUrl = null;
	}

	/** Logs a guest in (once) and clicks the game's pay button; returns the screen it opens. */
	private <T extends Activity> ActivityController<T> pay(Class<T> screen) {
		// A null game means nothing has started yet. The first call starts the game and logs a
		// guest in; later calls in the same test reuse that login.
		if (game == null) {
			startGame();
			click(game, "login_btn");
			click(next(LoginActivity.class), "bf_quikly_login_btn");
			waitFor(() -> "账号登录成功！".equals(toast()));
		}
		click(game, "pay_btn");
		waitStart();
		// The started intent is taken off the queue and used to build and set up the requested
		// class, so the caller gets a resumed screen with that intent's extras.
		return Robolectric.buildActivity(screen, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
	}

	private static void waitStart() {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
	}

	/** Picks the named channel in the pay center. */
	private static ZPaymentActivity pick(ActivityController<ZPaymentActivity> center, String channel) {
		// channels waits for the list view to exist. Every row whose item equals the channel label
		// is then clicked.
		ListView lv = channels(center.get());
		for (int i = 0; i < lv.getCount(); i++) {
			// A null view is passed, and the row index serves as both position and id.
			if (lv.getItemAtPosition(i).equals(channel)) {
				lv.performItemClick(null, i, i);
			}
		}
		return center.get();
	}

	private static ListView channels(Activity pay) {
		waitFor(() -> pay.findViewById(ResourceUtil.getId(pay, "bf_pay_channel_lv")) != null);
		return pay.findViewById(ResourceUtil.getId(pay, "bf_pay_channel_lv"));
	}

	/** The pay center's result dialog says msg and the game got its callback (its toast). */
	private static void shown(String msg, String gameToast) {
		// The game's toast and the dialog text must match in the same check.
		waitFor(() -> gameToast.equals(toast()) && dialogMsg().contains(msg));
	}

	private static String dialogMsg() {
		Dialog d = ShadowDialog.getLatestDialog();
		// With no dialog, or no message view in it, the result is an empty string, so contains in
		// shown keeps waiting instead of failing.
		TextView msg = d == null ? null : d.findViewById(ResourceUtil.getId(d.getContext(), "bf_widget_alert_msg"));
		return msg == null ? "" : msg.getText().toString();
	}

	/** The billing screen the channel started for a result answers; the pay center gets it. */
	private static void answer(ZPaymentActivity pay, Class<? extends Activity> billing) {
		waitStart();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Builds the billing screen from the intent the channel started and lets it set its
		// result. That code and data are then fed back to the pay center the way an activity
		// result would arrive.
		Activity screen = Robolectric.buildActivity(billing, started).setup().get();
		shadowOf(pay).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void webPayEndsThroughTheBridge() {
		// With appPay false the pay button opens PayWebActivity instead of the pay center.
		StubServer.appPay = false;
		// Two rounds with the page's result code: an empty code leads to the success toast and 1
		// to the failure toast.
		for (String code : new String[] {"", "1"}) {
			PayWebActivity web = pay(PayWebActivity.class).get();
			WebView view = web.findViewById(ResourceUtil.getId(web, "webView"));
			String url = shadowOf(view).getLastLoadedUrl();
			assertTrue(url, url.contains("/pay/page?orderId=ZY"));
			// a wallet link goes to the wallet app only: no component, no selector naming another
			shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
					"intent://platformapi/startapp#Intent;scheme=alipays;SEL;component=com.other/.Main;end");
			// The web activity's shadow records the intent the link started; the test checks that
			// it keeps the BROWSABLE category and has no selector.
			Intent wallet = shadowOf(web).getNextStartedActivity();
			assertTrue(wallet.hasCategory(Intent.CATEGORY_BROWSABLE));
			assertNull(wallet.getSelector());
			web.onResult(code);
			waitFor(() -> (code.isEmpty() ? "支付成功！" : "支付失败！").equals(toast()));
			assertTrue(web.isFinishing());
		}
	}

	@Test
	public void alipay() {
		// Without PayTask.paid the channel reports a user cancel and the game gets a failure; with
		// it, the same pick succeeds.
		pick(pay(ZPaymentActivity.class), "支付宝");
		shown("用户取消了支付", "支付失败！");
		PayTask.paid = true;
		pick(pay(ZPaymentActivity.class), "支付宝");
		shown("支付成功", "支付成功！");
	}

	@Test
	public void unionPay() {
		// This channel starts PayActivity for a result, and answer sends that result back to the
		// pay center.
		answer(pick(pay(ZPaymentActivity.class), "银联"), PayActivity.class);
		shown("用户取消了支付", "支付失败！");
		PayActivity.paid = true;
		answer(pick(pay(ZPaymentActivity.class), "银联"), PayActivity.class);
		shown("支付成功！", "支付成功！");
	}

	@Test
	public void weChatH5() {
		answer(pick(pay(ZPaymentActivity.class), "微信"), PayPlugin.PayResultActivity.class);
		shown("支付失败！", "支付失败！");
		PayPlugin.paid = true;
		answer(pick(pay(ZPaymentActivity.class), "微信"), PayPlugin.PayResultActivity.class);
		shown("支付成功！", "支付成功！");
	}

	@Test
	public void zwxStateOnResume() {
		// The order page is loaded through WebViewManager and its state is checked when the pay
		// center resumes, hence the pause and resume. NOTPAY leads to 未支付！ with a failure toast,
		// SUCCESS to success.
		for (String state : new String[] {"NOTPAY", "SUCCESS"}) {
			CheckOderManager.state = state;
			ActivityController<ZPaymentActivity> center = pay(ZPaymentActivity.class);
			pick(center, "ZWX微信");
			waitFor(() -> WebViewManager.lastUrl != null);
			// The URL must carry an order id of ZY plus digits, a prepay_id starting with wx, and
			// type=android.
			assertTrue(WebViewManager.lastUrl.matches(".*/pay/zwx\\?orderId=ZY\\d+&prepay_id=wx\\w+&type=android"));
			// Cleared so that the next round's wait needs a newly loaded URL.
			WebViewManager.lastUrl = null;
			center.pause().resume();
			shown(state.equals("SUCCESS") ? "支付成功！" : "未支付！", state.equals("SUCCESS") ? "支付成功！" : "支付失败！");
		}
	}

	@Test
	public void configLoadsOnceAndShowsTheOrder() {
		for (int i = 0; i < 2; i++) {
			ActivityController<ZPaymentActivity> controller = pay(ZPaymentActivity.class);
			ZPaymentActivity center = controller.get();
			// Both rounds must show four channels, two products and the same order line, whether
			// the config is loaded now or already present.
			assertEquals(4, channels(center).getCount());
			assertEquals(2, SDKGamesManager.getInstance().getConfigManager().getProducts().size());
			// Account, product, price and customer phone joined by spaces, taken from the guest
			// and the first product.
			assertEquals("guest10001 大礼包 6 400-880-1001", text(center, "txt_account") + " " + text(center, "txt_product")
					+ " " + text(center, "txt_pay") + " " + text(center, "txt_customer"));
			controller.pause().stop().destroy();
			assertNotSame(center, SDKGamesManager.sdkCallbacks);	// a closed pay center hears no more replies
		}
	}

	@Test
	public void productNotInTheStoreGetsTheAuditDialog() {
		// With only this product in the list, the pay center shows the not-yet-in-store dialog,
		// and its positive button closes the center.
		StubServer.PRODUCTS = new String[][] {{"1034", "月卡", "30"}};
		for (int i = 0; i < 2; i++) {	// config loaded, then already there
			ZPaymentActivity center = pay(ZPaymentActivity.class).get();
			waitFor(() -> dialogMsg().contains("此商品在商城还未生效"));
			ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(center, "bf_widget_alert_pos")).performClick();
			assertTrue(center.isFinishing());
			// Reset so that the second round waits for a new dialog instead of finding the old
			// one.
			ShadowDialog.reset();
		}
	}

	@Test
	public void rejectedOrderFails() {
		ActivityController<ZPaymentActivity> center = pay(ZPaymentActivity.class);
		// The channels are loaded with the full product list first, so changing PRODUCTS
		// afterwards makes only the order request fail.
		channels(center.get());
		StubServer.PRODUCTS = new String[][] {{"1034", "月卡", "30"}};
		pick(center, "支付宝");
		waitFor(() -> "支付失败！".equals(toast()));
		assertTrue(ShadowToast.showedToast("支付失败"));
	}

	@Test
	public void orderWithoutNetworkIsShown() {
		ActivityController<ZPaymentActivity> center = pay(ZPaymentActivity.class);
		channels(center.get());
		// The server is stopped after the channels show, so placing the order gives the network
		// toast; it is started again on the same port at the end.
		server.stop();
		pick(center, "支付宝");
		waitFor(() -> "网络未连接，请检查网络设置".equals(toast()));
		server = StubServer.start(Integer.getInteger("zy.port", 18080));
	}
}
