/*
 * Checks app start. With the normal server, all seven game buttons are visible. With
 * StubServer.minVersionCode raised to 2, start shows an update dialog whose positive button opens
 * a download URL with ACTION_VIEW and ends in the init-failure toast.
 */
package com.istorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.istorm.server.StubServer;
import com.landeza.integrate.sdk.MainActivity;
import com.zy.sdk.util.string.ResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	@Test
	public void appStartsAndInitReachesTheGame() {
		startGame();
		for (String id : new String[] {"login_view_btn", "login_btn", "pay_btn", "bind_zone", "parise", "share", "invite"}) {
			assertEquals(View.VISIBLE, game.findViewById(ResourceUtil.getId(game, id)).getVisibility());
		}
	}

	@Test
	public void outdatedVersionGetsTheUpdatePrompt() {
		// Raising the server's minimum version makes this build count as outdated.
		StubServer.minVersionCode = 2;
		// Built directly with Robolectric, so the test can watch the dialog shown during start.
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView msg = dialog.findViewById(ResourceUtil.getId(game, "bf_widget_alert_msg"));
		assertTrue(msg.getText().toString().contains("不是最新版本"));
		dialog.findViewById(ResourceUtil.getId(game, "bf_widget_alert_pos")).performClick();
		Intent update = Shadows.shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertTrue(update.getDataString().endsWith("download/app.apk"));
		waitFor(() -> "初始化失败！".equals(toast()));
		// Init must not also report success after the update prompt.
		assertFalse(ShadowToast.showedToast("初始化成功！"));
	}
}
