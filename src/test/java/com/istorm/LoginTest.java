/*
 * Drives the SDK's login flows end to end under Robolectric against the local StubServer on PORT:
 * password login, guest quick login, login on a later start, account switching, form checks, a
 * wrong password, the back key and failed game-server logins. Each test starts the game, opens
 * LoginActivity from a game button, types and clicks, then checks what the login left behind: the
 * name banner and floating bar windows, toasts, the user table read through DBHelper, the SDKZY
 * and UserManager singletons, SharedPreferences and the events StubServer counted. register
 * creates accounts over HTTP. restartGame sets ZhangyuSDK's static isAutologin before starting
 * again, after which these tests expect the login button to open AutoLoginActivity.
 */
package com.istorm;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.istorm.server.StubServer;
import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.sdk.ZhangyuSDK;
import com.landeza.integrate.userApi.UserManager;
import com.zy.sdk.account.AutoLoginActivity;
import com.zy.sdk.account.LoginActivity;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.db.DBHelper;
import com.zy.sdk.util.encrypt.CryptogramUtil;
import com.zy.sdk.util.encrypt.RSAUtils;
import com.zy.sdk.util.string.ResourceUtil;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class LoginTest extends AppTestBase {
	/**
	 * The system property zy.port overrides the default 18080; PayTest and UserCenterTest read the
	 * same property, so every test reaches the same server.
	 */
	private static final int PORT = Integer.getInteger("zy.port", 18080);

	/** An account made on the server stand-in (RegisterTest goes through the screens). */
	private void register(String name, String pwd) throws Exception {
		// Setting doOutput makes HttpURLConnection send a POST with the form below as its body.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/user/register").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// The password passes through CryptogramUtil.encryptMD5 before sending. Name and
			// password are not URL-encoded, so callers must pass form-safe text such as player1.
			out.write(("appId=1001&type=0&accountType=0&userName=" + name + "&password=" + CryptogramUtil.encryptMD5(pwd)).getBytes());
		}
		// Reading the response sends the request and checks that the JSON reply has code 200, so a
		// failed registration fails the test here rather than later at login.
		assertTrue(new String(c.getInputStream().readAllBytes()).contains("\"code\":200"));
	}

	/**
	 * login_btn is used for a first login and login_view_btn for switching accounts; either way
	 * the started LoginActivity is returned.
	 */
	private LoginActivity openLogin(String button) {
		click(game, button);
		return next(LoginActivity.class);
	}

	/**
	 * Works on any screen that has these three view ids; callers check the outcome themselves.
	 */
	private static void loginAs(Activity screen, String name, String pwd) {
		type(screen, "bf_login_username_et", name);
		type(screen, "bf_login_password_et", pwd);
		click(screen, "bf_login_btn");
	}

	/** The game's shown window (success banner, floating bar) holding that view id, or null. */
	private View window(String id) {
		// The banner and floating bar are searched among every view the window manager shadow
		// holds, because findViewById on the game activity would not reach them.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
			View found = v.findViewById(ResourceUtil.getId(game, id));
			// A view counts only if it is shown and belongs to the game's context, so a window
			// that is hidden or comes from another activity reads as null.
			if (found != null && v.isShown() && v.getContext() == game) {
				return found;
			}
		}
		return null;
	}

	private static DBHelper db() {
		return SDKGamesManager.getInstance().getDbHelper();
	}

	/**
	 * Checks the success sequence in order: the banner with the name, the game's callback toast,
	 * the floating bar, and the userId stored in istorm_account matching the current user bean.
	 */
	private void loggedIn(String name, String gameToast) {
		waitFor(() -> window("text_name") != null);
		assertEquals(name, ((TextView) window("text_name")).getText().toString());
		waitFor(() -> gameToast.equals(toast()));
		assertNotNull(window("bf_toolbar_user"));
		// getInt falls back to 0 when the key is absent, so this check passes without a stored id
		// only if the user id is 0 as well.
		assertEquals(SDKGamesManager.getInstance().getUserManager().getUserBean().getUserId(),
				game.getSharedPreferences("istorm_account", 0).getInt("userId", 0));
		// Waiting for the banner to leave lets a later loggedIn call in the same test see a new
		// banner instead of matching the old one.
		waitFor(() -> window("text_name") == null);	// the banner slides out again
	}

	@Test
	public void accountLoginReachesTheGameThroughTheIntegrationServer() throws Exception {
		// The SDK keeps the plain password locally, while SDKZY holds the user id and token from
		// the integration login.
		register("player1", "secret1");
		startGame();
		loginAs(openLogin("login_btn"), "player1", "secret1");
		loggedIn("player1", "账号登录成功！");
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertEquals("secret1", db().querryByUserName("player1").getUserPassword());
		assertEquals("20001", SDKZY.getInstance().getLoginResult().getUserId());
		assertEquals("10001", UserManager.getInstance().getAccountId());
		assertTrue(UserManager.getInstance().isIsregister());
		assertEquals(32, SDKZY.getInstance().getLoginResult().getToken().length());
		// waitFor is used instead of an assert because the event counts are polled. Requiring
		// exactly 1 of each also catches a report sent twice.
		waitFor(() -> StubServer.eventCount("OpenLogin") == 1 && StubServer.eventCount("ClickLogin") == 1
				&& StubServer.eventCount("LoginSuccess") == 1);
	}

	@Test
	public void guestIsCreatedOnceThenLoggedInAgain() throws Exception {
		startGame();
		// The first quick login creates a guest. The second reuses it: the table still holds one
		// guest, and the server saw one FastRegister but two LoginSuccess events.
		click(openLogin("login_btn"), "bf_quikly_login_btn");
		loggedIn("guest10001", "账号登录成功！");
		assertTrue(ShadowToast.showedToast("游客登录成功，请尽快绑定账号"));
		assertEquals(1, db().queryGuest().size());
		// The stored guest password is RSA text; decoding it must give eight lowercase letters or
		// digits.
		assertTrue(RSAUtils.rsaDecode(db().queryGuest().get(0).getUserPassword()).matches("[a-z0-9]{8}"));
		// Reset so that toasts from the first round cannot satisfy the checks in the second.
		ShadowToast.reset();
		click(openLogin("login_btn"), "bf_quikly_login_btn");
		loggedIn("guest10001", "账号登录成功！");
		assertEquals(1, db().queryGuest().size());
		assertEquals("10001", UserManager.getInstance().getAccountId());
		assertFalse(UserManager.getInstance().isIsregister());
		waitFor(() -> StubServer.eventCount("FastRegister") == 1 && StubServer.eventCount("LoginSuccess") == 2);
		restartGame();	// the stored guest password is RSA text: auto login decodes it
		click(game, "login_btn");
		next(AutoLoginActivity.class);
		loggedIn("guest10001", "账号登录成功！");
	}

	@Test
	public void nextStartLogsTheLastUserInWithoutTyping() throws Exception {
		register("player1", "secret1");
		startGame();
		loginAs(openLogin("login_btn"), "player1", "secret1");
		loggedIn("player1", "账号登录成功！");
		restartGame();
		click(game, "login_btn");
		AutoLoginActivity auto = next(AutoLoginActivity.class);
		assertEquals("player1", text(auto, "bf_auto_login_name"));
		assertEquals("secret1", auto.getIntent().getStringExtra("password"));
		loggedIn("player1", "账号登录成功！");
		assertTrue(auto.isFinishing());
		assertFalse(UserManager.getInstance().isIsregister());
	}

	@Test
	public void switchAccountOpensTheLoginScreenAgain() throws Exception {
		register("player1", "secret1");
		register("player2", "secret2");
		startGame();
		loginAs(openLogin("login_btn"), "player1", "secret1");
		loggedIn("player1", "账号登录成功！");
		LoginActivity login = openLogin("login_view_btn");
		assertEquals("player1", text(login, "bf_login_username_et"));
		assertEquals("secret1", text(login, "bf_login_password_et"));
		loginAs(login, "player2", "secret2");
		loggedIn("player2", "切换账号成功！");
		assertEquals("10002", UserManager.getInstance().getAccountId());
		assertEquals("player2", db().queryAllUserName().get(0).getUserName());
	}

	@Test
	public void formChecksShowTheirHintsAndSendNothing() {
		startGame();
		LoginActivity login = openLogin("login_btn");
		// Each row holds name, password and the expected toast: an empty name, a 51-character name
		// (over the 50 in the hint), an empty password and a 5-character password.
		String[][] cases = {{"", "secret1", "请输入账号"}, {"a".repeat(51), "secret1", "账号须为4-50位的字母、数字或邮箱"}, {"player1", "", "密码不能为空"},
				{"player1", "12345", "密码长度须为6-20位"}};
		for (String[] c : cases) {
			loginAs(login, c[0], c[1]);
			assertEquals(c[2], toast());
		}
		// None of the four rejected forms got as far as showing a dialog, and the screen stays
		// open for the next try.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongPasswordOrBackTellsTheGameLoginFailed() throws Exception {
		register("player1", "secret1");
		startGame();
		loginAs(openLogin("login_btn"), "player1", "wrong99");
		// The server's wrong-password message shows first; the game then gets its failure toast,
		// and the server counts a LoginFail event.
		waitFor(() -> "密码错误".equals(toast()));
		assertTrue(ShadowToast.showedToast("账号登录失败！"));
		waitFor(() -> StubServer.eventCount("LoginFail") == 1);
		// After the failure the login screen is started again, and pressing back on it also
		// reports a failure to the game.
		LoginActivity again = next(LoginActivity.class);
		ShadowToast.reset();
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> "账号登录失败！".equals(toast()));
	}

	@Test
	public void failedAutoLoginFallsBackToTheLoginScreen() throws Exception {
		register("player1", "secret1");
		startGame();
		loginAs(openLogin("login_btn"), "player1", "secret1");
		loggedIn("player1", "账号登录成功！");
		// Restarting the server on the same port leaves the account stored on the device only, so
		// the login on the next start gets 账号不存在 and falls back to LoginActivity.
		server.stop();
		server = StubServer.start(PORT);	// the server forgot the account
		restartGame();
		click(game, "login_btn");
		next(AutoLoginActivity.class);
		waitFor(() -> "账号不存在".equals(toast()));
		next(LoginActivity.class);
	}

	@Test
	public void gameServerRefusalOrNoAnswerTellsTheGameLoginFailed() {
		startGame();
		openLogin("login_btn");	// the game's login callback
		// The first call is refused by a running server and the second meets a stopped one; both
		// must reach the game as the same failure toast.
		String token = "{\"token\":\"unknown\",\"sdk\":\"900008\"}";	// as ZhangyuSDK hands it on
		UserManager.getInstance().login(token, game, "900008");	// a token the server never issued
		waitFor(() -> "账号登录失败！".equals(toast()));
		ShadowToast.reset();
		server.stop();	// no answer
		UserManager.getInstance().login(token, game, "900008");
		waitFor(() -> "账号登录失败！".equals(toast()));
		server = StubServer.start(PORT);
	}

	private void restartGame() throws Exception {
		// isAutologin is a private static field, set through reflection; the null target works
		// because the field is static.
		Field auto = ZhangyuSDK.class.getDeclaredField("isAutologin");
		auto.setAccessible(true);
		auto.set(null, true);
		startGame();
	}
}
