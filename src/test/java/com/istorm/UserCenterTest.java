/*
 * Covers the user center reached from the floating bar: the bar around pause and resume, account
 * switching, guest upgrade, phone and email binding, user info, recharge history, password change,
 * the customer center and form checks. Helpers log in as a guest or as player1 made by register,
 * and find bar views among all window views. They also open center rows and run table-driven
 * checks, where each case holds pipe-separated field values followed by the expected toast.
 * Results are read from toasts, dialogs, DBHelper and the bar's dot, which shows for a guest or an
 * account with nothing bound.
 */
package com.istorm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.istorm.server.StubServer;
import com.zy.sdk.account.LoginActivity;
import com.zy.sdk.customer.ZCustomerActivity;
import com.zy.sdk.manager.SDKGamesManager;
import com.zy.sdk.payinfo.ZPaymentActivity;
import com.zy.sdk.userinfo.*;
import com.zy.sdk.util.db.DBHelper;
import com.zy.sdk.util.string.ResourceUtil;

import java.net.*;

import org.junit.Test;
import org.robolectric.shadows.*;

public class UserCenterTest extends AppTestBase {
	/**
	 * Toasts shared by several forms: an empty password and a length outside 6 to 20.
	 */
	static final String PHONE = "13800138000", EMPTY = "密码不能为空", SHORT = "密码长度须为6-20位";
	/**
	 * Field ids per form, in the order the case values fill them.
	 */
	static final String[] BIND = {"bind_name_et", "bind_pwd_et", "bind_confirmpwd_et"},
			PWD = {"bf_old_pwd_et", "bf_new_pwd_et", "bf_confirm_pwd_et"}, ET = {"bf_bind_pwd_et"},
			CODE = {"cg_bind_verfication_et"};

	/** The floating bar's view; null while the bar is not shown. */
	static View bar(String id) {
		// Runs pending main-looper work first, so bar windows added or removed by posted tasks are
		// seen.
		shadowOf(Looper.getMainLooper()).idle();
		// Every window view in the process is searched; isAttachedToWindow drops windows already
		// removed.
		for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
			View v = w.findViewById(ResourceUtil.getId(w.getContext(), id));
			if (v != null && w.isAttachedToWindow()) {
				return v;
			}
		}
		return null;
	}

	static View view(Activity a, String id) {
		return a.findViewById(ResourceUtil.getId(a, id));
	}

	/** Each case: the fields' values, then the toast the button gives. */
	static void checks(Activity a, String[] ids, String button, String... cases) {
		for (String c : cases) {
			// The -1 limit keeps empty values: "|||账号不能为空" gives three empty fields plus the
			// toast, which is the value after the last field.
			String[] v = c.split("\\|", -1);
			for (int i = 0; i < ids.length; i++) {
				type(a, ids[i], v[i]);
			}
			ShadowToast.reset();
			click(a, button);
			waitFor(() -> v[ids.length].equals(toast()));
		}
	}

	static DBHelper db() {
		return SDKGamesManager.getInstance().getDbHelper();
	}

	static void register() throws Exception {
		URLConnection c = new URL("http://127.0.0.1:" + Integer.getInteger("zy.port", 18080) + "/user/register").openConnection();
		c.setDoOutput(true);
		// Only name and password are sent. Getting the input stream sends the request, and its
		// reply is not checked.
		c.getOutputStream().write(("userName=player1&password=" + com.zy.sdk.util.encrypt.CryptogramUtil.encryptMD5("secret1")).getBytes());
		c.getInputStream().close();
	}

	/** Logs in from the game: a guest, or player1 with this password. */
	void login(String password) {
		// The game is started once per test, and later logins reuse it.
		if (game == null) {
			startGame();
		}
		click(game, "login_btn");
		LoginActivity login = next(LoginActivity.class);
		// A null password means a guest quick login; otherwise player1 logs in with that password.
		if (password != null) {
			type(login, "bf_login_username_et", "player1");
			type(login, "bf_login_password_et", password);
		}
		click(login, password == null ? "bf_quikly_login_btn" : "bf_login_btn");
		waitFor(() -> "账号登录成功！".equals(toast()));
	}

	<T extends Activity> T started(Class<T> screen) {
		// Used for screens opened after a server reply, which may not have started yet.
		waitFor(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
		return next(screen);
	}

	static ZUserCenterActivity center() {
		// bar returns null while the bar is not shown, so this call fails unless the bar is
		// visible.
		bar("bf_toolbar_user").performClick();
		return next(ZUserCenterActivity.class);
	}

	static <T extends Activity> T open(String row, Class<T> screen) {
		click(center(), row);
		return next(screen);
	}

	@Test
	public void barOpensTheUserCenterWhoseSwitchReachesTheGame() {
		login(null);
		// The dot shows for a guest. Pausing the game removes the bar, and it stays away while the
		// center is open.
		assertEquals(View.VISIBLE, bar("bf_toolbar_dot").getVisibility());	// a guest
		Instrumentation in = new Instrumentation();
		in.callActivityOnPause(game);
		assertNull(bar("bf_toolbar_user"));
		in.callActivityOnResume(game);
		ZUserCenterActivity uc = center();
		assertNull(bar("bf_toolbar_user"));
		assertEquals("guest10001", text(uc, "ui_bf_acc_value"));
		assertEquals(View.VISIBLE, view(uc, "bf_call_customer").getVisibility());
		boolean[] switched = {false};
		// A listener that records the switch shows that the bf_change_acc click reaches the game.
		com.landeza.integrate.ZYSDK.sdkChangeAccListener(game, () -> switched[0] = true);
		click(uc, "bf_change_acc");
		assertTrue(switched[0] && uc.isFinishing());
		// After a switch, resuming the game does not bring the bar back.
		in.callActivityOnResume(game);
		assertNull(bar("bf_toolbar_user"));
	}

	@Test
	public void guestUpgradesToAnAccountWhoseNameIsFree() throws Exception {
		register();
		login(null);
		ZUserCenterActivity uc = center();
		// Upgrading to the taken name player1 fails and to the free player9 succeeds; afterwards
		// the guest row is hidden and no guest is stored.
		checks(uc, BIND, "bf_bindaccount_btn", "player1|secret2|secret2|游客账号升级失败。", "player9|secret2|secret2|游客账号升级成功，请您记住您的账号");
		assertEquals("player9", text(uc, "ui_bf_acc_value"));
		assertEquals(View.GONE, view(uc, "guest_ll").getVisibility());
		assertEquals("secret2", db().querryByUserName("player9").getUserPassword());
		assertTrue(db().queryGuest().isEmpty());
	}

	@Test
	public void phoneOrEmailIsBound() throws Exception {
		register();
		login("secret1");
		assertEquals(View.VISIBLE, bar("bf_toolbar_dot").getVisibility());	// nothing bound
		ZBindUserActivity bind = open("bf_bind_acc", ZBindUserActivity.class);
		type(bind, "bf_bind_pwd_et", PHONE);
		click(bind, "bf_bind_btn");
		ZBindUserConfirmActivity confirm = started(ZBindUserConfirmActivity.class);
		// The resend button counts down from 60 seconds and is disabled meanwhile.
		waitFor(() -> text(confirm, "cg_get_btn").startsWith("59"));
		assertFalse(view(confirm, "cg_get_btn").isClickable());
		String first = StubServer.lastCode(PHONE);
		view(confirm, "cg_get_btn").performClick();	// resend: its listener (a tap waits out the 60 s)
		// performClick runs the listener even while the button is disabled; a new code is sent and
		// the countdown restarts at 90.
		assertEquals("90秒后重新获取", text(confirm, "cg_get_btn"));
		waitFor(() -> !first.equals(StubServer.lastCode(PHONE)));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());	// the reply closes 请稍候...
		String code = StubServer.lastCode(PHONE);
		// An empty code, the replaced first code and the current code give the three toasts in
		// turn.
		checks(confirm, CODE, "cg_password_btn", "|请输入验证码", first + "|验证码错误", code + "|绑定成功");
		click(next(ZUserCenterActivity.class), "bf_bind_acc");	// back in the user center
		bind = next(ZBindUserActivity.class);
		// The hint masks the middle digits: 13800138000 shows as 138****8000.
		assertEquals("您已经绑定手机:138****8000", ((TextView) view(bind, "bf_bind_pwd_et")).getHint());
		click(bind, "text_email");
		type(bind, "bf_bind_pwd_et", "me@zy.cn");
		click(bind, "bf_bind_btn");
		// The progress dialog gives way to the bound dialog. The email is then stored, and
		// dismissing the dialog hides the dot because something is bound.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));	// the bound dialog
		assertEquals("me@zy.cn", db().querryByUserName("player1").getEmail());
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(bind, "bf_widget_alert_neg")).performClick();
		assertEquals(View.GONE, bar("bf_toolbar_dot").getVisibility());
	}

	@Test
	public void userInfoComesFromTheServer() {
		login(null);
		ZUserInfoActivity info = open("bf_user_notify", ZUserInfoActivity.class);
		waitFor(() -> !text(info, "bf_reg_tx_value").isEmpty());
		assertEquals("10001 guest10001", text(info, "bf_userId_tx_value") + " " + text(info, "bf_acc_tx_value"));
		assertFalse(text(info, "bf_divice_tx_value").isEmpty());
	}

	@Test
	public void rechargeHistoryListsTheUsersOrders() {
		login(null);
		// With appPay false, the pay button opens PayWebActivity, whose order the history then
		// lists as unpaid.
		StubServer.appPay = false;
		click(game, "pay_btn");	// the web pay places an order
		started(com.landeza.integrate.pay.PayWebActivity.class);
		ListView list = (ListView) view(open("bf_user_recharge", ZRechargeHistoryActivity.class), "bf_recharge_history_lv");
		waitFor(() -> list.getCount() == 1);
		// A row is the product, four spaces and the price with 元, then on the next line any text,
		// four spaces and 未支付.
		assertTrue(list.getItemAtPosition(0).toString().matches("大礼包    6元\n.+    未支付"));
	}

	@Test
	public void passwordChangeIsStoredAndLogsIn() throws Exception {
		register();
		login("secret1");
		ZModifyPwdActivity m = open("bf_tr_modify_pass", ZModifyPwdActivity.class);
		// Three cases in turn: a short new password, a wrong old password, then the right one.
		checks(m, PWD, "bf_submit_btn", "123456|12345|12345|" + SHORT, "secret9|secret2|secret2|密码错误", "secret1|secret2|secret2|密码修改成功");
		next(ZUserCenterActivity.class);
		assertEquals("secret2", db().querryByUserName("player1").getUserPassword());
		// Logging in with the new password shows the server accepted the change.
		login("secret2");
	}

	@Test
	public void customerCenterShowsQuestionsAnswersAndThePhone() {
		login(null);
		// The customer phone comes with the payment config, so the pay center is opened and its
		// phone field awaited before the customer center.
		click(game, "pay_btn");	// the pay center loads the payment config
		ZPaymentActivity pay = started(ZPaymentActivity.class);
		waitFor(() -> !text(pay, "txt_customer").isEmpty());
		click(pay, "bf_title_close");
		bar("bf_toolbar_customer").performClick();
		ZCustomerActivity cc = next(ZCustomerActivity.class);
		assertEquals("400-880-1001", text(cc, "txt_customer"));
		ListView types = (ListView) view(cc, "cg_customer_problem"), questions = (ListView) view(cc, "list_view_question");
		// Two problem types and four questions; picking type 1 and question 2 shows that question
		// and its answer.
		assertEquals("2 4", types.getCount() + " " + questions.getCount());
		types.performItemClick(null, 1, 1);
		questions.performItemClick(null, 2, 2);
		assertEquals("在哪里查看充值记录？打开个人中心，点击“充值记录”即可查看。", text(cc, "question_tx") + text(cc, "answer_tx"));
	}

	@Test
	public void formsCheckTheirFields() {
		login(null);
		ZUserCenterActivity uc = center();
		// Cases in order: an empty name, a short name, an empty password, a short password, an
		// empty or short confirmation, and a mismatch.
		checks(uc, BIND, "bf_bindaccount_btn", "|||账号不能为空", "abc|||账号须为4-50位的字母、数字或邮箱", "abcd|||" + EMPTY, "abcd|12345||" + SHORT,
				"abcd|123456||" + EMPTY, "abcd|123456|12345|" + SHORT, "abcd|123456|1234567|两次输入的密码不一致");
		click(uc, "bf_bind_acc");
		ZBindUserActivity bind = next(ZBindUserActivity.class);
		checks(bind, ET, "bf_bind_btn", "|请输入手机号码", "23800138000|手机号码格式不正确");
		click(bind, "text_email");
		// After text_email, the same field is checked as an email address.
		checks(bind, ET, "bf_bind_btn", "|请输入邮箱地址", "me@zy|邮箱格式不正确");
	}
}
