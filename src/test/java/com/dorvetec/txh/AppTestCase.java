/*
 * Base class for the Robolectric tests. Before each test it drops the app's static singletons,
 * HTTP clients and in-flight flags, then starts a new TxhServer and points HttpConstant's URLs at
 * it. Anything the app builds afterwards therefore talks to that server. The helpers drive the app
 * from a test: waitFor runs the main looper until a condition holds, logIn and startWorkspace
 * reproduce the login path, and addToServer seeds server state by reflection.
 */
package com.dorvetec.txh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvetec.txh.activies.MainActivity;

import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.CommonDaoFactory;
import com.dorvetec.txh.http.AppointmentPageQuery;
import com.dorvetec.txh.http.BookingPageQuery;
import com.dorvetec.txh.http.CommissionManager;
import com.dorvetec.txh.http.CustomerManager;
import com.dorvetec.txh.http.DealPageQuery;
import com.dorvetec.txh.http.DistrictManager;
import com.dorvetec.txh.http.ImportContactManager;
import com.dorvetec.txh.http.LoginManager;
import com.dorvetec.txh.http.ResultManager;
import com.dorvetec.txh.http.api.BaseApi;
import com.dorvetec.txh.http.constant.HttpConstant;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TxhServer;

/**
 * Base of the tests: a fresh application and a fresh replacement server per test, with the app's
 * process-wide singletons dropped so that they are built again against them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected TxhServer server;

	@Before
	public void startServer() throws Exception {
		// Runs before the URLs change, so no singleton built against the previous test's server
		// survives.
		resetSingletons();
		server = new TxhServer().start(0);
		// The URLs are read back from the started server rather than fixed, so they hold whatever
		// address it bound.
		HttpConstant.serverApiUrl = server.getApiUrl();
		HttpConstant.imageServerUrl = server.getBaseUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void resetSingletons() throws Exception {
		for (Class<?> type : new Class<?>[] { CommonDaoFactory.class, GlobalVarData.class,
				CustomerManager.class, AppointmentPageQuery.class, BookingPageQuery.class,
				DealPageQuery.class, CommissionManager.class, ResultManager.class, DistrictManager.class }) {
			// Each listed class must declare a static field named "instance"; otherwise
			// getDeclaredField throws and the test fails in setup.
			setStatic(type, "instance", null);
		}
		// Dropping the clients makes BaseApi create new ones for this test.
		setStatic(BaseApi.class, "mAsyncHttpClient", null);
		setStatic(BaseApi.class, "mSyncHttpClient", null);
		setStatic(BaseApi.class, "mHttpClient", null);
		// Cleared so a request left waiting by the previous test does not block this test's first
		// request.
		CommissionManager.runnging.set(false);
		ResultManager.runnging.set(false);
		// Static "one at a time" flags outlive a test whose request never answered.
		CustomerManager.runnging.set(false);
		ImportContactManager.runnging.set(false);
		// ButterKnife ignores clicks until a runnable posted by the last click has run; a test that
		// ended before its looper ran it would leave every later click ignored.
		setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// getDeclaredField finds private fields of that class only, not inherited ones;
		// setAccessible opens them, and the null receiver makes set work on a static field.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Puts count items of the server's own type ("Rec" into "records", "Link" into "links") into its
	 * state, after the others, with ids from 1000 up and the other fields from json, e.g.
	 * "customer:13,house:3".
	 */
	@SuppressWarnings("unchecked")
	protected void addToServer(String map, String type, int count, String json) throws Exception {
		Field field = TxhServer.class.getDeclaredField(map);
		field.setAccessible(true);
		java.util.Map<Long, Object> items = (java.util.Map<Long, Object>) field.get(server);
		Class<?> itemType = Class.forName("stubserver.TxhServer$" + type);
		// end is fixed before any put. With 2 items already present and count 3, the new ids are
		// 1002, 1003 and 1004.
		for (long id = 1000 + items.size(), end = id + count; id < end; id++) {
			// Gson accepts unquoted names here, so json "customer:13" becomes
			// {id:1002,customer:13} for the first item.
			items.put(id, new com.google.gson.Gson().fromJson("{id:" + id + "," + json + "}", itemType));
		}
	}

	/** Runs the main looper until the condition holds, while the app's requests answer. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Fails the test after 10 seconds of wall time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Advances the looper clock by 100ms, running any due tasks; the short sleep gives
			// background request threads real time to answer.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	/** Logs the seeded user in through the app's LoginManager, as LoginActivity does. */
	protected static void logIn(String cellphone) throws Exception {
		// Clearing the account first means the wait below ends only when this login has stored a
		// new one.
		GlobalVarData.getInstance().setAccount(null);
		new LoginManager().login(cellphone, "123456", null);
		waitFor(() -> GlobalVarData.getInstance().getAccount() != null);
	}

	/** Logs in and opens the workspace, as LoginActivity does. */
	protected static MainActivity startWorkspace(String cellphone) throws Exception {
		logIn(cellphone);
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks, then lets the main looper run (ButterKnife takes one click per looper turn). */
	protected static void click(View view) {
		view.performClick();
		// Running the looper lets ButterKnife re-enable clicks before the next click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String toast() {
		// Null when no toast has been shown, which waitForToast treats as no match.
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(toast()));
	}

	protected static void dialogButton(int id) {
		// Acts on the most recently shown dialog, which must exist and contain a view with that
		// id.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}
}
