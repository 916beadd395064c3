/*
 * Drives the account screens end to end under Robolectric against the server. It covers login with
 * field checks and an update gate, automatic login of a remembered account, registration with a
 * verification code and region wheels, the protocol page, password reset and change, logout from
 * two places, a non-JSON error reply, and an expired session. Helpers follow the last started
 * intent into the next activity, sign in directly through LoginManager, and pick items from wheel
 * dialogs. State carries from step to step through GlobalVarData, the account database, and the
 * codes and tokens the server issues, so each test's steps must run in the order written.
 */
package com.dorvetec.txh.activies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dorvetec.txh.AppTestCase;
import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.HouseDistrict;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.SimpleArrayDialog;
import com.dorvetec.txh.custom.wheel.WheelView;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.Account;
import com.dorvetec.txh.http.DistrictManager;
import com.dorvetec.txh.http.LoginManager;
import com.dorvetec.txh.http.constant.HttpConstant;
import com.sun.net.httpserver.HttpServer;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AccountJobsTest extends AppTestCase {

	/**
	 * Takes the intent that the given activity launched last and checks that it targets the
	 * expected class. It then builds that activity from the same intent, so its extras arrive, and
	 * runs it through setup. If nothing was started, the null intent makes this throw a
	 * NullPointerException.
	 */
	private static <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Signs in through LoginManager; null on success, else the message that it reports. */
	private static String signIn(String cellphone, String password) throws Exception {
		// Slot 0 marks completion with "ok" or "failed", and slot 1 holds the failure message. An
		// array lets the anonymous listener write values that this method reads. On success slot 1
		// stays null, which is the null the method returns.
		final String[] result = new String[2];
		new LoginManager().login(cellphone, password, new LoginManager.LoginListener() {
			@Override
			public void onSuccess() {
				result[0] = "ok";
			}

			@Override
			public void onFailureMessage(int statusCode, String message) {
				result[0] = "failed";
				result[1] = message;
			}
		});
		// The listener is called asynchronously, so the method polls until slot 0 is set.
		waitFor(() -> result[0] != null);
		return result[1];
	}

	/** Picks item index in the wheel dialog that the view opens. */
	private static void pick(Activity activity, int id, int index) throws Exception {
		// The region views stay disabled until their data is ready, and a click on a disabled view
		// does nothing, so the method waits first.
		waitFor(() -> activity.findViewById(id).isEnabled());
		click(activity, id);
		SimpleArrayDialog dialog = (SimpleArrayDialog) ShadowDialog.getLatestDialog();
		WheelView wheel = (WheelView) dialog.findViewById(R.id.dialog_wheel);
		wheel.setCurrentItem(index);
		// Calls the dialog's scroll-finished callback directly, as the end of a real scroll would,
		// before OK confirms the choice.
		dialog.onScrollingFinished(wheel);
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	/**
	 * Tags currently held by the push agent's tag manager. The tests use them to see login add a
	 * user or role tag and logout clear them all.
	 */
	private static List<String> pushTags() {
		return PushAgent.getInstance(RuntimeEnvironment.getApplication()).getTagManager().list();
	}

	@Test
	public void logInChecksTheFieldsThenOpensTheWorkspace() throws Exception {
		final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		// Empty fields are refused in order, username first and then password, each with its own
		// toast.
		activity.login();
		assertEquals(activity.getString(R.string.username_not_null), toast());
		type(activity, R.id.login_edit_username, "13800000003");
		activity.login();
		assertEquals(activity.getString(R.string.password_not_null), toast());

		type(activity, R.id.login_edit_password, "wrong1");
		activity.login();
		// A complete form shows the progress dialog at once, and the wrong password then brings
		// the server's error toast.
		assertTrue(activity.mDialog.isShowing());
		waitForToast("用户名或密码错误");

		type(activity, R.id.login_edit_password, "123456");
		// Queues an update response, so this login meets a newer client and is refused before any
		// account is stored.
		UmengUpdateAgent.setNextUpdate(new UpdateResponse());
		activity.login();
		waitForToast("请先升级到新版本的客户端!");
		assertNull(GlobalVarData.getInstance().getAccount());

		// The same login made again now succeeds and finishes the activity.
		activity.login();
		waitFor(() -> activity.isFinishing());
		// The last-login record keeps the typed password and the remember flag. getAccount holds
		// the server's reply: user id 1, a token, role 3 and its districts.
		Account account = GlobalVarData.getInstance().getLastLoginAccount();
		assertEquals("123456", account.getPassword());
		assertTrue(account.getRemerber());
		assertNotNull(account.getLogintime());
		account = GlobalVarData.getInstance().getAccount();
		assertEquals("1", account.getUserid());
		assertNotNull(account.token);
		assertEquals(3, account.roleid);
		assertEquals(2101, account.getHouseDistrict().get(0).id);
		// Role 3 lands on the houses tab.
		MainActivity main = startNext(activity, MainActivity.class);
		assertTrue(((CheckBox) main.findViewById(R.id.main_check_houses)).isChecked());
	}

	@Test
	public void aRememberedAccountLogsInByItself() throws Exception {
		// The first login stores the account as remembered. After the singleton reset,
		// LoginActivity fills both fields from that record and logs in without any click.
		logIn("13800000004");
		resetSingletons();
		final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("13800000004", text(activity, R.id.login_edit_username));
		assertEquals("123456", text(activity, R.id.login_edit_password));
		waitFor(() -> activity.isFinishing());
		assertEquals(4, GlobalVarData.getInstance().getAccount().roleid);
		startNext(activity, MainActivity.class);
	}

	@Test
	public void registerANewBrokerWhoThenLogsIn() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.login_btn_register);
		final RegisterActivity activity = startNext(login, RegisterActivity.class);
		type(activity, R.id.register_edit_cellphone, "13700000001");
		// Requesting a code disables the button and turns its label into a countdown of seconds.
		click(activity, R.id.register_btn_get_verification_code);
		waitForToast("验证码已发送");
		assertTrue(text(activity, R.id.register_btn_get_verification_code).matches("获取验证码\\(\\d+s\\)"));
		assertFalse(activity.findViewById(R.id.register_btn_get_verification_code).isEnabled());

		// Province data loads asynchronously, and the wheels cannot be used until the array is
		// filled.
		waitFor(() -> DistrictManager.getInstance().getProviceArray().length > 0);
		// Province index 1, city index 0 and district index 1 give the region asserted below. Each
		// pick waits until its view is enabled.
		pick(activity, R.id.user_text_province, 1);
		pick(activity, R.id.user_text_city, 0);
		pick(activity, R.id.user_text_district, 1);
		assertEquals("江苏省 南京市 鼓楼区", text(activity, R.id.user_text_province) + " "
				+ text(activity, R.id.user_text_city) + " " + text(activity, R.id.user_text_district));

		// Reads the code the server issued for this number. The second argument is 1 here, 2 in
		// the reset flow and 3 in the change flow.
		type(activity, R.id.register_edit_verification_cdoe, server.lastCode("13700000001", 1));
		click(activity, R.id.register_btn_signin);
		// Validation runs in this order: name, then password length (5 characters is too short),
		// then whether the confirmation matches. Each failing click only shows a toast.
		assertEquals(activity.getString(R.string.name_not_null), toast());
		type(activity, R.id.register_edit_username, "周经纪");
		type(activity, R.id.register_edit_password, "12345");
		type(activity, R.id.register_edit_confirm_password, "12345");
		click(activity, R.id.register_btn_signin);
		assertEquals(activity.getString(R.string.password_length_short), toast());
		type(activity, R.id.register_edit_password, "abcdef");
		click(activity, R.id.register_btn_signin);
		assertEquals(activity.getString(R.string.confirm_the_password_and_password_are_different), toast());
		type(activity, R.id.register_edit_confirm_password, "abcdef");
		click(activity, R.id.register_btn_signin);
		waitFor(() -> activity.isFinishing());
		assertEquals("注册成功", toast());
		// Registration returns RESULT_OK and carries the cellphone and password as extras.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("13700000001 abcdef", result.getStringExtra("cellphone") + " " + result.getStringExtra("password"));

		type(login, R.id.login_edit_username, "13700000001");
		type(login, R.id.login_edit_password, "abcdef");
		login.login();
		waitFor(() -> login.isFinishing());
		// The new broker gets role 3, and among its districts only id 2201 has defaultid 1.
		assertEquals(3, GlobalVarData.getInstance().getAccount().roleid);
		for (HouseDistrict district : GlobalVarData.getInstance().getAccount().getHouseDistrict()) {
			assertEquals(district.id == 2201, district.defaultid == 1);
		}
	}

	@Test
	public void theRegistrationProtocolShowsTheShippedText() throws Exception {
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		click(register, R.id.register_text_protocol);
		ProtocolActivity activity = startNext(register, ProtocolActivity.class);
		// The protocol screen shows the shipped text, which starts with its title line.
		assertTrue(text(activity, R.id.protocol_text_content).startsWith("TXH 经纪人注册协议"));
	}

	@Test
	public void aClosedRegistrationScreenLeavesTheEventBus() throws Exception {
		ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
		click(register.get(), R.id.header_layout_back);
		// Leaving through the back header and running the rest of the lifecycle must unregister
		// the activity from the default EventBus.
		register.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(register.get()));
	}

	@Test
	public void forgotPasswordSetsANewOneThatLogsIn() throws Exception {
		final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.login_text_forgetpw);
		ForgetPasswordActivity activity = startNext(login, ForgetPasswordActivity.class);
		type(activity, R.id.forget_password_edit_cellphone, "13800000005");
		click(activity, R.id.forget_password_btn_get_verification_code);
		waitForToast("验证码已发送");
		// Reset checks the password length before the confirmation. The code is typed only after
		// both checks pass.
		type(activity, R.id.forget_password_edit_password, "12345");
		type(activity, R.id.forget_password_edit_confirm_password, "12345");
		click(activity, R.id.forget_password_btn_submit);
		assertEquals(activity.getString(R.string.password_length_short), toast());
		type(activity, R.id.forget_password_edit_password, "654321");
		click(activity, R.id.forget_password_btn_submit);
		assertEquals(activity.getString(R.string.confirm_the_password_and_password_are_different), toast());
		type(activity, R.id.forget_password_edit_confirm_password, "654321");
		type(activity, R.id.forget_password_edit_verification_cdoe, server.lastCode("13800000005", 2));
		click(activity, R.id.forget_password_btn_submit);
		waitForToast("密码已重置，请重新登录");

		type(login, R.id.login_edit_username, "13800000005");
		type(login, R.id.login_edit_password, "654321");
		login.login();
		waitFor(() -> login.isFinishing());
		assertEquals(5, GlobalVarData.getInstance().getAccount().roleid);
	}

	@Test
	public void changePasswordFromTheUserTab() throws Exception {
		MainActivity main = startWorkspace("13800000008");
		click(main, R.id.user_layout_change_password);
		final ChangePasswordActivity activity = startNext(main, ChangePasswordActivity.class);
		click(activity, R.id.change_password_btn_get_verification_code);
		waitForToast("验证码已发送");
		type(activity, R.id.change_password_edit_oldpasswd, "123456");
		type(activity, R.id.change_password_edit_password, "654321");
		// A mismatched confirmation is caught first. Once it is fixed, an empty code is caught
		// next.
		type(activity, R.id.change_password_edit_confirm_password, "654320");
		click(activity, R.id.change_password_btn_submit);
		assertEquals(activity.getString(R.string.confirm_the_password_and_password_are_different), toast());
		type(activity, R.id.change_password_edit_confirm_password, "654321");
		click(activity, R.id.change_password_btn_submit);
		assertEquals(activity.getString(R.string.verification_code_not_null), toast());
		type(activity, R.id.change_password_edit_verification_cdoe, server.lastCode("13800000008", 3));
		click(activity, R.id.change_password_btn_submit);
		waitForToast("密码修改成功");
		assertTrue(activity.isFinishing());

		// The next start logs in by itself with the new password; the old one is refused.
		resetSingletons();
		// The account is still remembered and now holds the new password, so the login screen
		// finishes by itself. A direct sign-in with the old password is then refused.
		final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		waitFor(() -> login.isFinishing());
		assertEquals("用户名或密码错误", signIn("13800000008", "123456"));
	}

	@Test
	public void logOutFromTheMenuAndFromTheUserTab() throws Exception {
		// Clears PushAgent's static instance, so getInstance builds a new agent whose tags come
		// only from this test.
		setStatic(PushAgent.class, "sInstance", null);
		MainActivity main = startWorkspace("13800000003");
		Account account = GlobalVarData.getInstance().getAccount();
		// Login adds a user or role tag, and assertLoggedOut waits for logout to clear it.
		waitFor(() -> pushTags().contains("user1"));
		ListView menu = (ListView) main.findViewById(R.id.menu_listview);
		// Position 5 of the drawer menu is the logout item. Its row is built first so the label
		// can be checked before the click.
		View item = menu.getAdapter().getView(5, null, menu);
		assertEquals("退出登录", text(item, R.id.menu_item_text_name));
		menu.performItemClick(item, 5, 5);
		assertLoggedOut(main, account);

		main = startWorkspace("13800000007");
		account = GlobalVarData.getInstance().getAccount();
		waitFor(() -> pushTags().contains("role7"));
		// The second way out opens the user tab and presses its exit button.
		click(main, R.id.main_check_user);
		click(main, R.id.btn_exit_login);
		assertLoggedOut(main, account);
	}

	/** Status of a call made with the account's token: 403 once signout has ended the session. */
	private int status(Account account) throws Exception {
		// Calls the houses endpoint with the user id and token headers taken from the given
		// account.
		HttpURLConnection connection = (HttpURLConnection) new URL(server.getApiUrl() + "houses").openConnection();
		connection.setRequestProperty("X-TXH-User-ID", account.getUserid());
		connection.setRequestProperty("X-TXH-Auth-Token", account.token);
		return connection.getResponseCode();
	}

	private void assertLoggedOut(final MainActivity main, Account account) throws Exception {
		// After logout there is no current account, the last-login record is no longer remembered,
		// the old token gets 403, and the push tags are cleared.
		waitFor(() -> main.isFinishing());
		assertNull(GlobalVarData.getInstance().getAccount());
		assertFalse(GlobalVarData.getInstance().getLastLoginAccount().getRemerber());
		assertEquals(403, status(account));
		waitFor(() -> pushTags().isEmpty());
		Intent next = shadowOf(main).getNextStartedActivity();
		// The login screen is started with PARAM_TYPE 2. Built from that intent, it shows the
		// cellphone with an empty password.
		assertEquals(2, next.getIntExtra(LoginActivity.PARAM_TYPE, 0));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		// Advances the main looper by two seconds, so any delayed automatic login would already
		// have run before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(account.getCellphone(), text(login, R.id.login_edit_username));
		assertEquals("", text(login, R.id.login_edit_password));
		assertFalse(login.isFinishing());
	}

	@Test
	public void aLoginAnsweredByAGatewayPageThatIsNotJsonStillFails() throws Exception {
		// A local server on an ephemeral port answers every path with a 502 and a plain-text body.
		// Pointing serverApiUrl at it makes the login receive a reply that is not JSON.
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gateway.createContext("/", exchange -> {
			exchange.sendResponseHeaders(502, 11);
			exchange.getResponseBody().write("Bad Gateway".getBytes());
			exchange.close();
		});
		gateway.start();
		HttpConstant.serverApiUrl = "http://127.0.0.1:" + gateway.getAddress().getPort() + "/v1/";
		String message = signIn("13800000003", "123456");
		gateway.stop(0);
		// The listener reports the app's generic login failure string, not the body of the reply.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_failure), message);
	}

	@Test
	public void anExpiredSessionGoesBackToTheLoginScreen() throws Exception {
		logIn("13800000003");
		// With its tokens expired, the workspace's first call fails authorisation. The app then
		// broadcasts the autherror action, clears the account and opens login with type 2.
		server.expireTokens();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.isFinishing());
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("com.dorvetec.txh.receive.autherror", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertNull(GlobalVarData.getInstance().getAccount());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra(LoginActivity.PARAM_TYPE, 0));
	}
}
