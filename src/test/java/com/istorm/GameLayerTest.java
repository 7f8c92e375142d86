/*
 * Runs the demo game's MainActivity with a guest login and checks what leaves the SDK. That covers
 * role data on the stub server, the like, share and invite intents, the exit flow, lifecycle
 * forwarding and the recorded analytics calls. login keeps the ActivityController so a test can
 * drive pause, resume and destroy itself. The user id for server lookups comes from the
 * istorm_account preferences written at login.
 */
package com.istorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.istorm.server.StubServer;
import com.landeza.integrate.ZYSDK;
import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.callback.GameExitCallBack;
import com.landeza.integrate.callback.GameNewPayCallBack;
import com.landeza.integrate.callback.GameSetDataBack;
import com.landeza.integrate.sdk.MainActivity;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;
import com.zy.sdk.account.LoginActivity;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.string.ResourceUtil;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Role data, like/share/invite, exit, lifecycle and analytics, as the demo game drives them. */
public class GameLayerTest extends AppTestBase {
	private ActivityController<MainActivity> controller;

	/**
	 * Waits for the init toast before clicking login and for the login toast before returning,
	 * because both replies come on request threads.
	 */
	private void login() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		game = controller.get();
		waitFor(() -> "初始化成功！".equals(toast()));
		click(game, "login_btn");
		click(next(LoginActivity.class), "bf_quikly_login_btn");
		waitFor(() -> "账号登录成功！".equals(toast()));
	}

	private int userId() {
		// Returns 0 when no login has saved an id.
		return game.getSharedPreferences("istorm_account", 0).getInt("userId", 0);
	}

	/**
	 * Presses back on the game and returns the exit dialog, which must be showing.
	 */
	private Dialog back() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return exitDialog();
	}

	/** What the game's exit callback, kept by ZYSDK.exit, hears from the dialog. */
	private Dialog back(List<String> heard) {
		// The callback is read after the key press, which is when it gets stored; the wrapper
		// records each result and then passes it on, so the game still exits or stays.
		Dialog dialog = back();
		GameExitCallBack kept = SDKZY.getInstance().getExitCallBack();
		SDKZY.getInstance().setExitCallBack(new GameExitCallBack() {
			public void didExit() {
				heard.add("didExit");
				kept.didExit();
			}
			public void cancelExit() {
				heard.add("cancelExit");
				kept.cancelExit();
			}
		});
		return dialog;
	}

	private Dialog exitDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(ResourceUtil.getId(game, "bf_widget_alert_msg"))).getText()
				.toString().contains("您确定退出游戏?"));
		return dialog;
	}

	private boolean barShown() {
		// The floating bar lives in its own window, so it is looked for among the window manager's
		// views.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
			if (v.findViewById(ResourceUtil.getId(game, "bf_toolbar_user")) != null) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void roleDataReachesServerAndGame() {
		login();
		click(game, "bind_zone");
		// Role data is sent on a request thread, so this polls the server's record for this user.
		waitFor(() -> "天涯过客 ss 99 0".equals(StubServer.zoneRoleOnline(userId())));
		boolean[] done = {false};
		ZYSDK.setData(game, new SubmitExtraDataParams(), new GameSetDataBack() {
			public void setDataSuccess() {
				done[0] = true;
			}
			public void setDataFail() {
			}
		});
		// Checked right after setData, so the success callback has to run before setData returns.
		assertTrue(done[0]);
	}

	@Test
	public void likeShareInviteGoToAnAppThatTakesThem() throws Exception {
		startGame();
		// Makes startActivity fail when no activity matches the intent, as on a device with no app
		// to take it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName app = new ComponentName("com.other", "com.other.Main");
		ShadowPackageManager pm = shadowOf(game.getPackageManager());
		pm.addActivityIfNotPresent(app);
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW), send = new IntentFilter(Intent.ACTION_SEND);
		view.addDataScheme("https");
		send.addDataType("*/*");
		for (IntentFilter f : new IntentFilter[] {view, send}) {
			f.addCategory(Intent.CATEGORY_DEFAULT);
			// Each filter needs the DEFAULT category, because implicit intents only resolve to
			// activities that list it.
			pm.addIntentFilterForActivity(app, f);
		}
		// Like opens a page with ACTION_VIEW, share sends a content URI stream and invite sends
		// text; each action toasts its result.
		click(game, "parise");
		assertEquals("点赞成功！", toast());
		assertEquals("https://fanpage.example/demo-game", shadowOf(game).getNextStartedActivity().getDataString());
		click(game, "share");
		assertEquals("分享成功！", toast());
		assertTrue(shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM).toString()
				.startsWith("content://"));
		click(game, "invite");
		assertEquals("邀请好友成功！", toast());
		assertEquals("https://fb.me/YOUR_APP_LINK_ID\nhttp://i2.tietuku.com/7f22c5643f755944.png",
				shadowOf(game).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void likeShareInviteFailWhenNoAppTakesThem() {
		startGame();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With no matching app registered, each action toasts its failure text instead.
		click(game, "parise");
		assertEquals("点赞失败！", toast());
		click(game, "share");
		assertEquals("分享失败！", toast());
		click(game, "invite");
		assertEquals("邀请好友失败", toast());
	}

	@Test
	public void backKeyAsksThenLogsOutAndEnds() {
		login();
		game.getSharedPreferences("istorm_account", 0).edit()
				.putLong("loginDate", System.currentTimeMillis() - 90_000).commit();
		List<String> heard = new ArrayList<>();
		// With the negative button the game hears cancelExit, the dialog closes and the activity
		// keeps running.
		back(heard).findViewById(ResourceUtil.getId(game, "bf_widget_alert_neg")).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(game.isFinishing());
		View ok = back(heard).findViewById(ResourceUtil.getId(game, "bf_widget_alert_pos"));
		// Turns System.exit into a SecurityException so the JVM survives; every other permission
		// check passes, so the manager can be removed again afterwards.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ok.performClick();
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restores no security manager even when the click did not exit.
			System.setSecurityManager(null);
		}
		assertTrue(game.isFinishing());
		assertEquals(Arrays.asList("cancelExit", "didExit"), heard);
		// Logout runs on a request thread, so this waits for the server's online record and for
		// the local user to be cleared.
		waitFor(() -> StubServer.zoneRoleOnline(userId()).matches(".* 9[01]")
				&& SDKGamesManager.getInstance().getUserManager().getUserBean() == null);
	}

	@Test
	public void lifecycleReachesTheChannelAdapter() {
		login();
		// Pause hides the floating bar and resume shows it again, and each step is forwarded to
		// TeaAgent.
		assertTrue(barShown());
		controller.pause();
		assertFalse(barShown());
		assertEquals("onPause", TeaAgent.calls.get(TeaAgent.calls.size() - 1));
		controller.resume();
		assertTrue(barShown());
		assertEquals("onResume", TeaAgent.calls.get(TeaAgent.calls.size() - 1));
		// Clears the latest dialog, so the final check sees only dialogs shown during pause, stop
		// and destroy.
		ShadowDialog.reset();
		controller.pause().stop().destroy();
		assertNull(ShadowDialog.getLatestDialog());	// no exit dialog on a destroyed screen
	}

	@Test
	public void analyticsStandInsRecordInitLoginAndPurchase() {
		// These recording lists are static and keep their entries across tests, so they are
		// emptied first.
		for (List<String> c : List.of(DCTrackingAgent.calls, DCTrackingPoint.calls, TeaAgent.calls, EventUtils.calls,
				AppLogNewUtils.calls)) {
			c.clear();
		}
		login();
		String id = SDKZY.getInstance().getLoginResult().getUserId();
		assertEquals(List.of("initWithAppIdAndChannelId DE1001 zhangyu"), DCTrackingAgent.calls);
		assertEquals("init 章鱼游戏 900008 164001", TeaAgent.calls.get(0));
		assertTrue(AppLogNewUtils.calls.get(0).startsWith("onEventV3 autoLogin "));
		assertEquals(List.of("login " + id, "createAccount " + id), DCTrackingPoint.calls);
		assertEquals(List.of("setRegister mobile true"), EventUtils.calls);
		click(game, "pay_btn");
		// Completes the payment by calling the SDK's stored pay callback directly.
		SDKGamesManager.getInstance().getSdkManager().getPayCallBack().paySuccess();
		assertEquals("支付成功！", toast());
		// Index 2 follows the login and createAccount entries that the login recorded.
		assertTrue(DCTrackingPoint.calls.get(2).matches("paymentSuccess " + id + " 0\\.\\d+ 6\\.0 CNY zhangyu"));
		assertEquals("setPurchase 大礼包 大礼包 1033 1 null CNY true 6", EventUtils.calls.get(1));
		PayParams card = new PayParams();
		card.setMoney("6.5");
		card.setProductName("月卡");
		ZYSDK.startPay(game, card, new GameNewPayCallBack() {
			public void paySuccess() {
			}
			public void payFail() {
			}
			public void payCancel() {
			}
			public void payTransactionId(String transactionId) {
			}
		});
		SDKGamesManager.getInstance().getSdkManager().getPayCallBack().paySuccess();
		// For a PayParams with money "6.5" and no product id, the test expects product id null and
		// amount 6.
		assertEquals("setPurchase 月卡 月卡 null 1 null CNY true 6", EventUtils.calls.get(2));
	}
}
