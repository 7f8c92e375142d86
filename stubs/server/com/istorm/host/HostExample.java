/*
 * The CSMaster aggregator host's part, for the channel plug-in CSMasterSDK: it loads the plug-in by
 * its class name into a plain game activity (Robolectric hosts it here), calls initGameActivity and
 * onCreate, forwards the lifecycle and calls login, submit, pay and quit as a game would, printing
 * each host call and its result. Where a screen needs the player it does the simplest thing: guest
 * login, the web pay page's 支付失败 (the stand-in page answers unpaid; its JS bridge calls onResult("1")),
 * "取消" on the exit dialog.
 * The server stand-in answers (web pay). Run it with the README's command.
 */
package com.istorm.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.istorm.server.StubServer;
import com.landeza.integrate.pay.PayWebActivity;
import com.zy.sdk.account.LoginActivity;
import com.zy.sdk.util.string.ResourceUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HostExample {
	private volatile boolean done;

	public static void main(String[] args) {
		StubServer.appPay = false;	// the server offers web pay
		StubServer server = StubServer.start(Integer.getInteger("zy.port", 18080));
		Result result = JUnitCore.runClasses(HostExample.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void host() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		CSMasterBaseSDK sdk = (CSMasterBaseSDK) Class.forName("com.lib.csmaster.sdk.CSMasterSDK")
				.getDeclaredConstructor().newInstance();
		System.out.println("host: plug-in " + sdk.getChannelName() + " " + sdk.getPlatformVersion()
				+ ", own quit UI: " + sdk.hadPlatformQuitUI());
		System.out.println("host: initGameActivity, onCreate, onResume");
		sdk.initGameActivity(game);
		sdk.onCreate(game);
		sdk.setFloatViewSwitchAccountListener(game, print("switch account"));
		sdk.onResume(game);

		System.out.println("host: login");
		done = false;
		sdk.login(game, print("login"));
		Activity login = next(LoginActivity.class);
		System.out.println("player: 游客登录");
		login.findViewById(ResourceUtil.getId(login, "bf_quikly_login_btn")).performClick();
		waitFor(() -> done);

		CSMasterPlatformSubUserInfo role = new CSMasterPlatformSubUserInfo();
		role.setRoleId("1100");
		role.setRoleName("剑客");
		role.setGameLevel("1");
		role.setZoneId("3");
		role.setZoneName("天涯");
		role.setRoleCTime(System.currentTimeMillis() / 1000);
		System.out.println("host: submitUserInfo ENTER_SERVER (no result is reported)");
		sdk.submitUserInfo(game, CSMasterGameAction.ENTER_SERVER, role);

		CSMasterCpPayInfo order = new CSMasterCpPayInfo();
		order.setZoneId("3");
		order.setCpUserInfo(role);
		order.setAmount("6");
		order.setProductName("大礼包x1");
		order.setProductNameNoCount("大礼包");
		System.out.println("host: doPayBySDK 6 元");
		done = false;
		sdk.doPayBySDK(game, order, print("pay"));
		PayWebActivity pay = next(PayWebActivity.class);
		System.out.println("player: 支付失败 on the web page " + pay.getIntent().getStringExtra("url"));
		pay.onResult("1");
		waitFor(() -> done);

		System.out.println("host: quit");
		sdk.quit(game, new CSMasterQuitCallBack() {
			public void quit() {
				System.out.println("  -> quit");
			}

			public void cancel() {
				System.out.println("  -> cancel");
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		String msg = ((TextView) dialog.findViewById(ResourceUtil.getId(game, "bf_widget_alert_msg"))).getText().toString();
		System.out.println("  dialog: " + msg.trim() + " [取消] [确定]; player: 取消");
		dialog.findViewById(ResourceUtil.getId(game, "bf_widget_alert_neg")).performClick();
		System.out.println("  dialog showing: " + dialog.isShowing());
		System.out.println("host: onPause, onStop");
		sdk.onPause(game);
		sdk.onStop(game);
	}

	private <T> CSMasterCallBack<T> print(String call) {
		return new CSMasterCallBack<T>() {
			public void onSuccess(T t) {
				String s = t instanceof Bundle ? "key_order_id=" + ((Bundle) t).getString("key_order_id")
						: t instanceof CSMasterGotUserInfo ? "channel=" + ((CSMasterGotUserInfo) t).getChannel()
								+ " token=" + ((CSMasterGotUserInfo) t).getToken() : String.valueOf(t);
				System.out.println("  -> " + call + " onSuccess " + s);
				done = true;
			}

			public void onFailed(CSMasterErrorInfo e) {
				System.out.println("  -> " + call + " onFailed " + e.getCode() + " " + e.getMessage());
				done = true;
			}
		};
	}

	/** The screen the plug-in started, created as Android would. */
	private <T extends Activity> T next(Class<T> screen) {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the condition holds; the server's replies come on other threads. */
	private static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
