/*
 * Walks the registration screens reached from LoginActivity: phone registration with a code, name
 * registration with an agreement box, password reset, the login history popup and form checks. The
 * helpers chain navigation, since nameScreen goes through phoneScreen and phoneScreen through
 * login. They fill fields from comma-separated id and value lists. The sent code is read back with
 * StubServer.lastCode. Expected toasts are given as literal text or as a string resource name
 * resolved through ResourceUtil, so the checks follow the app's own strings. Results are read from
 * toasts, DBHelper, the history popup and the window manager's views.
 */
package com.istorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.istorm.server.StubServer;
import com.zy.sdk.account.ForgetPwdActivity;
import com.zy.sdk.account.LoginActivity;
import com.zy.sdk.account.RegisterActivity;
import com.zy.sdk.account.RegisterByPhone;
import com.zy.sdk.account.WebViewActivity;
import com.zy.sdk.bean.UserInfoBean;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.util.string.ResourceUtil;

import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class RegisterTest extends AppTestBase {
	/**
	 * OK is the game's login-success toast, which every successful registration here ends with.
	 */
	static final String PHONE = "13800138000", OK = "账号登录成功！";
	static final String NAME_FORM = "bf_register_username_et,bf_register_password_et,bf_register_password_et_again";

	String str(String name) {
		return game.getString(ResourceUtil.getStringId(game, name));
	}

	/** Clicks and waits for the toast (a string resource name or the text). */
	void expect(Activity a, String button, String toast) {
		// A toast made only of ASCII word characters is treated as a resource name and looked up;
		// anything else is compared as given. For example, error_104_account_exist is looked up,
		// while 验证码已发送 is used verbatim.
		String want = toast.matches("\\w+") ? str(toast) : toast;
		// Reset before the click so that an equal toast from an earlier step cannot satisfy the
		// wait.
		ShadowToast.reset();
		click(a, button);
		waitFor(() -> want.equals(toast()));
	}

	LoginActivity login() {
		click(game, "login_btn");
		return next(LoginActivity.class);
	}

	RegisterByPhone phoneScreen() {
		click(login(), "cg_register_user_btn");
		return next(RegisterByPhone.class);
	}

	RegisterActivity nameScreen() {
		click(phoneScreen(), "bf_to_account_register");
		return next(RegisterActivity.class);
	}

	void sendCode(Activity a, String phone) {
		type(a, "bf_phone_et", phone);
		expect(a, "bf_get_code_btn", "验证码已发送");
		type(a, "bf_code_et", StubServer.lastCode(phone));
	}

	void registerByPhone(String phone, String pwd, String toast) {
		RegisterByPhone p = phoneScreen();
		sendCode(p, phone);
		type(p, "bf_password_et", pwd);
		expect(p, "bf_submit_btn", toast);
	}

	static void fill(Activity a, String ids, String values) {
		// The -1 limit keeps trailing empty values: ",,," splits into four empty strings rather
		// than none, so every id gets a value.
		String[] id = ids.split(","), value = values.split(",", -1);
		// The loop runs over the ids, so extra values, such as the toast name in check cases, are
		// ignored.
		for (int i = 0; i < id.length; i++) {
			type(a, id[i], value[i]);
		}
	}

	void registerByName(String name, String pwd, String toast) {
		RegisterActivity r = nameScreen();
		// The agreement box is ticked first; without it the form answers with
		// please_agree_agreement, as formChecksShowTheirToasts shows.
		click(r, "bf_user_show_agreement");
		fill(r, NAME_FORM, name + "," + pwd + "," + pwd);
		expect(r, "bf_register_btn", toast);
	}

	@Test
	public void registerByPhoneLogsIn() {
		startGame();
		registerByPhone(PHONE, "secret1", OK);
		// A phone registration stores the phone number as the user name.
		UserInfoBean u = SDKGamesManager.getInstance().getDbHelper().querryByUserName(PHONE);
		assertEquals("secret1", u.getUserPassword());
		assertEquals(PHONE, u.getPhoneNumber());
	}

	@Test
	public void registerByNameStoresUserShowsBarAndLogsIn() throws Exception {
		startGame();
		RegisterActivity r = nameScreen();
		click(r, "tv_regist_agreement");
		// The agreement link opens WebViewActivity, and the test fetches the loaded URL itself to
		// check the page text.
		WebView web = next(WebViewActivity.class).findViewById(ResourceUtil.getId(r, "bf_webview"));
		assertTrue(new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8").contains("用户注册协议"));
		// Moves to the phone screen and back before the registration, which then runs on a fresh
		// nameScreen.
		click(r, "btn_to_phoneNumber");
		click(next(RegisterByPhone.class), "bf_to_account_register");
		next(RegisterActivity.class);
		registerByName("player01", "secret1", OK);
		assertEquals("secret1", SDKGamesManager.getInstance().getDbHelper().querryByUserName("player01").getUserPassword());
		// The floating bar is its own window, so it is found among the window manager's views
		// rather than in an activity.
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews().stream()
				.anyMatch(v -> v.findViewById(ResourceUtil.getId(game, "bf_toolbar_user")) != null));
	}

	@Test
	public void forgottenPasswordIsResetAndLogsIn() {
		startGame();
		registerByPhone(PHONE, "secret1", OK);
		click(login(), "bf_btn_forgot_pwd");
		ForgetPwdActivity f = next(ForgetPwdActivity.class);
		sendCode(f, PHONE);
		type(f, "bf_password_et", "newpass1");
		expect(f, "bf_submit_btn", "密码重置成功");
		// After a reset the login screen opens with the new password filled in, and logging in
		// with it succeeds.
		LoginActivity l = next(LoginActivity.class);
		assertEquals("newpass1", text(l, "bf_login_password_et"));
		expect(l, "bf_login_btn", OK);
	}

	/** A row of the history list that btn_pop_Rl dropped down. */
	View row(LoginActivity l, int position) {
		click(l, "btn_pop_Rl");
		// The dropdown is the latest popup window, and its content is the ListView. The row is
		// built through the adapter, and null is returned past the last row.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		return position < list.getCount() ? list.getAdapter().getView(position, null, list) : null;
	}

	@Test
	public void historyFillsPicksAndDeletes() {
		startGame();
		registerByName("player01", "secret1", OK);
		registerByName("player02", "secret2", OK);
		LoginActivity l = login();
		// The latest registration fills the form, so player02 is row 0 and player01 is row 1.
		assertEquals("player02", text(l, "bf_login_username_et"));
		assertEquals("secret2", text(l, "bf_login_password_et"));
		row(l, 1).findViewById(ResourceUtil.getId(l, "bf_item_pop_name")).performClick();
		assertEquals("player01", text(l, "bf_login_username_et"));
		assertEquals("secret1", text(l, "bf_login_password_et"));
		// Deleting player02 asks for confirmation. Afterwards the table holds only player01 and
		// the list has a single row.
		row(l, 0).findViewById(ResourceUtil.getId(l, "bf_item_pop_delete")).performClick();
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(l, "bf_widget_alert_pos")).performClick();
		List<UserInfoBean> left = SDKGamesManager.getInstance().getDbHelper().queryAllUserName();
		assertEquals(1, left.size());
		assertEquals("player01", left.get(0).getUserName());
		assertEquals("player01", text(l, "bf_login_username_et"));
		assertNull(row(l, 1));
	}

	/** Each case "value,value,..,toast": the values go into the fields, a click shows the toast (a string name). */
	void check(Activity a, String button, String ids, String... cases) {
		for (String c : cases) {
			fill(a, ids, c);
			ShadowToast.reset();
			click(a, button);
			// The case text is the assert message. The expected toast is the resource named after
			// the last comma: for "abc,,,error_004_account_length", the fields get abc and two
			// empty strings, and the toast is that resource's text.
			assertEquals(c, str(c.substring(c.lastIndexOf(',') + 1)), toast());
		}
	}

	@Test
	public void formChecksShowTheirToasts() {
		startGame();
		RegisterActivity r = nameScreen();
		// The valid form is refused while the agreement is unticked; every later case runs with it
		// ticked.
		check(r, "bf_register_btn", NAME_FORM, "player01,secret1,secret1,please_agree_agreement");
		click(r, "bf_user_show_agreement");
		// Cases in order: an empty name, a 3-character name, a name with a space and "!", an empty
		// password, a 21-character password, an empty or short confirmation, and a mismatch.
		check(r, "bf_register_btn", NAME_FORM, ",,,ui_bind_account_input_account", "abc,,,error_004_account_length",
				"ab c!,,,error_004_account_length", "player01,,,error_003_password_empty",
				"player01,123456789012345678901,,error_005_password_length",
				"player01,secret1,,error_003_password_empty", "player01,secret1,12345,error_005_password_length",
				"player01,secret1,secret2,error_006_two_password_unlike");
		click(r, "btn_to_phoneNumber");
		RegisterByPhone phone = next(RegisterByPhone.class);
		codeForm(phone);
		click(phone, "bf_to_account_register");
		// Back from the name screen returns to LoginActivity, from which the reset form is opened.
		click(next(RegisterActivity.class), "bf_login_back_btn");
		click(next(LoginActivity.class), "bf_btn_forgot_pwd");
		codeForm(next(ForgetPwdActivity.class));
	}

	/** RegisterByPhone and ForgetPwdActivity check phone, code and password alike. */
	void codeForm(Activity a) {
		// The code button checks only the phone; an 11-digit number starting with 2 is refused.
		check(a, "bf_get_code_btn", "bf_phone_et", "23800138000,ui_input_phone_err");
		// Submit checks the phone first (ten digits fail), then the code, then an empty and a
		// 21-character password.
		check(a, "bf_submit_btn", "bf_phone_et,bf_code_et,bf_password_et", "1380013800,,,ui_input_phone_err",
				PHONE + ",,,ui_hint_input_ver", PHONE + ",123456,,error_003_password_empty",
				PHONE + ",123456,123456789012345678901,error_005_password_length");
	}

	@Test
	public void serverErrorsAreShown() {
		startGame();
		registerByName("player01", "secret1", OK);
		// Registering the same name a second time gives the account-exists error.
		registerByName("player01", "secret1", "error_104_account_exist");
		RegisterByPhone p = phoneScreen();
		sendCode(p, PHONE);
		// Picks whichever of the two codes differs from the one sent, so the server rejects it.
		type(p, "bf_code_et", StubServer.lastCode(PHONE).equals("000000") ? "111111" : "000000");
		type(p, "bf_password_et", "secret1");
		expect(p, "bf_submit_btn", "error_113_phone_error");
		click(p, "bf_title_back");
		click(next(LoginActivity.class), "bf_btn_forgot_pwd");
		ForgetPwdActivity f = next(ForgetPwdActivity.class);
		// Resetting a phone that never registered gives the account-not-exist error even with a
		// valid code.
		sendCode(f, "13900139000");
		type(f, "bf_password_et", "newpass1");
		expect(f, "bf_submit_btn", "error_101_account_not_exist");
	}
}
