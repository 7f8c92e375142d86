/*
 * Drives the CSMasterSDK host adapter from a plain Activity that acts as the game and records what
 * each host callback hears. Callbacks append readable strings to got. started waits for and builds
 * each screen the SDK opens, and guest plays the user's part with a guest login. kept reads what
 * the stub server stored, so a test can check the fields that a payment or role submit sent.
 */
package com.istorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.istorm.server.StubServer;
import com.landeza.integrate.pay.PayWebActivity;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.ss.android.common.applog.TeaAgent;
import com.zy.sdk.account.LoginActivity;
import com.zy.sdk.userinfo.ZUserCenterActivity;
import com.zy.sdk.util.string.ResourceUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The aggregator host's part: the plug-in in a plain game activity, each host call and its result. */
public class CSMasterTest extends AppTestBase {
	/**
	 * A thread-safe list, because results can arrive on the SDK's request threads while waitFor
	 * reads them on the test thread; entries look like "login ok zhangyu" or "login -100103".
	 */
	private final List<String> got = new CopyOnWriteArrayList<>();
	private Activity act;
	private CSMasterSDK sdk;

	/**
	 * Gives the SDK its game activity, then the create call, before any host call in a test.
	 */
	private void host() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = new CSMasterSDK();
		sdk.initGameActivity(act);
		sdk.onCreate(act);
	}

	private <T> CSMasterCallBack<T> cb(String name) {
		return new CSMasterCallBack<T>() {
			public void onSuccess(T t) {
				// On success the text is the order id for a Bundle, the channel for a user, and
				// the value itself otherwise.
				got.add(name + " ok " + (t instanceof Bundle ? ((Bundle) t).getString("key_order_id")
						: t instanceof CSMasterGotUserInfo ? ((CSMasterGotUserInfo) t).getChannel() : t));
			}

			public void onFailed(CSMasterErrorInfo e) {
				got.add(name + " " + e.getCode());
			}
		};
	}

	private <T extends Activity> T started(Class<T> screen) {
		// A screen can be started from a reply thread, so this waits until a start is recorded
		// before next checks its class and builds it.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next(screen);
	}

	/** The player's part on the login screen: guest login. */
	private void guest(String result) {
		click(started(LoginActivity.class), "bf_quikly_login_btn");
		waitFor(() -> got.contains(result));
	}

	private static CSMasterPlatformSubUserInfo role() {
		CSMasterPlatformSubUserInfo r = new CSMasterPlatformSubUserInfo();
		r.setRoleId("1100");
		r.setRoleName("剑客");
		r.setGameLevel("99");
		r.setZoneId("3");
		r.setZoneName("天涯");
		return r;
	}

	private static CSMasterCpPayInfo order(String amount) {
		CSMasterCpPayInfo o = new CSMasterCpPayInfo();
		o.setZoneId("3");
		o.setCpUserInfo(role());
		o.setAmount(amount);
		o.setProductName("大礼包x1");
		o.setProductNameNoCount("大礼包");
		return o;
	}

	/** Fields of the first user/order the server stand-in keeps (they are private there). */
	private String kept(String store, String... names) {
		try {
			Field f = StubServer.class.getDeclaredField(store);
			f.setAccessible(true);
			Object o = f.get(server);
			// A map store gives its first value and a list store its first element; the named
			// fields are joined with single spaces, for example "1034 大礼包 30 3 1100 99".
			o = o instanceof Map ? ((Map<?, ?>) o).values().iterator().next() : ((List<?>) o).get(0);
			String s = "";
			for (String n : names) {
				Field g = o.getClass().getDeclaredField(n);
				g.setAccessible(true);
				s += g.get(o) + " ";
			}
			return s.trim();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Also null for a dismissed dialog, so assertNull checks that the dialog closed.
		return d != null && d.isShowing() ? d : null;
	}

	@Test
	public void loginGivesTheUserAndBackGivesFailed() {
		host();
		sdk.login(act, cb("login"));
		LoginActivity login = started(LoginActivity.class);
		// Backing out of the login screen fails the login with -100103; a second login then
		// succeeds with channel zhangyu.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("login -100103"), got);
		sdk.login(act, cb("login"));
		guest("login ok zhangyu");
	}

	@Test
	public void logoutLogsInAgainAndTellsTheSwitchListener() {
		host();
		sdk.setFloatViewSwitchAccountListener(act, cb("switch"));
		sdk.login(act, cb("login"));
		guest("login ok zhangyu");
		sdk.logout(act, cb("logout"));
		// Logging out reopens login and its result goes to the switch listener; the size of 2
		// shows that neither the logout callback nor the first login callback adds anything more.
		guest("switch ok zhangyu");
		assertEquals(2, got.size());
	}

	@Test
	public void webPayGivesTheOrderId() {
		// With appPay cleared, the test expects the payment to open the web pay screen.
		StubServer.appPay = false;
		host();
		sdk.login(act, cb("login"));
		guest("login ok zhangyu");
		sdk.doPayBySDK(act, order("30"), cb("pay"));
		// An empty web result completes the pay; the order id is zhangyu followed by digits, and
		// the stored order keeps product 1034 and the name without its count.
		started(PayWebActivity.class).onResult("");
		assertTrue(got.get(1), got.get(1).matches("pay ok zhangyu\\d+"));
		assertEquals("1034 大礼包 30 3 1100 99", kept("orders", "productId", "productName", "money", "zoneId", "roleId", "level"));
	}

	@Test
	public void submitSendsTheRoleToTheServer() {
		host();
		sdk.login(act, cb("login"));
		guest("login ok zhangyu");
		sdk.submitUserInfo(act, CSMasterGameAction.LEVEL_UP, role());
		// Polls because the submit goes out on a request thread; the stored record is expected to
		// hold the zone name, the role name and the level.
		waitFor(() -> kept("users", "zoneId", "roleId", "level").equals("天涯 剑客 99"));
	}

	@Test
	public void quitAsksAndUserCenterSwitchFailsTheUser() {
		host();
		sdk.setFloatViewSwitchAccountListener(act, cb("switch"));
		sdk.quit(act, new CSMasterQuitCallBack() {
			public void quit() {
				got.add("quit");
			}

			public void cancel() {
				got.add("cancel");
			}
		});
		// The negative button of the quit dialog reports cancel and closes the dialog.
		dialog().findViewById(ResourceUtil.getId(act, "bf_widget_alert_neg")).performClick();
		assertNull(dialog());
		sdk.login(act, cb("login"));
		guest("login ok zhangyu");
		// The floating toolbar is its own window in the activity's window manager, so its user
		// button is searched for there rather than in the activity layout.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(act.getWindowManager())).getViews()) {
			View user = v.findViewById(ResourceUtil.getId(act, "bf_toolbar_user"));
			if (user != null) {
				user.performClick();
			}
		}
		// Switching account from the user center fails the switch listener with -1000103.
		click(started(ZUserCenterActivity.class), "bf_change_acc");
		assertEquals(Arrays.asList("cancel", "login ok zhangyu", "switch -1000103"), got);
	}

	@Test
	public void lifecycleReachesTheSdk() {
		host();
		// TeaAgent.calls is static, so it is cleared first to leave only these two calls.
		TeaAgent.calls.clear();
		sdk.onPause(act);
		sdk.onResume(act);
		assertEquals(Arrays.asList("onPause", "onResume"), TeaAgent.calls);
	}

	@Test
	public void payWithoutTableOrProductFails() {
		// This runs before host, so act is still null and this SDK never got a game activity; both
		// this call and the one with amount 7 fail with -100204.
		new CSMasterSDK().doPayBySDK(act, order("6"), cb("no table"));
		host();
		sdk.doPayBySDK(act, order("7"), cb("no product"));
		assertEquals(Arrays.asList("no table -100204", "no product -100204"), got);
	}

	@Test
	public void secondPayInsideTheIntervalIsDropped() {
		host();
		sdk.doPayBySDK(act, order("7"), cb("pay"));
		// The second call, made right after the first, gets no callback at all, so only the first
		// failure is recorded.
		sdk.doPayBySDK(act, order("7"), cb("pay"));
		assertEquals(Arrays.asList("pay -100204"), got);
	}
}
