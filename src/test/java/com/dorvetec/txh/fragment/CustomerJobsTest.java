/*
 * Exercises the broker's customer tab and the pages it opens, against the stub server: listing and
 * refreshing, searching, rating, deleting, calling, adding, importing device contacts, linking
 * houses and opening a customer's detail. openCustomers logs in and shows the tab; every read goes
 * through rows() and names(), which look only at the laid-out child views of a list, with screen
 * pointing at the tab's current page. Answer and onServer send requests through the app's own
 * CustomerApi, so a test can change or read server data alongside the UI. Contacts answers contact
 * queries for the import test, and cellphones are compared both as stored, encrypted by AESUtil,
 * and decoded.
 */
package com.dorvetec.txh.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.dorvetec.txh.AppTestCase;
import com.dorvetec.txh.R;
import com.dorvetec.txh.activies.CustomerActivity;
import com.dorvetec.txh.activies.MainActivity;
import com.dorvetec.txh.bean.Customer;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.http.CustomerManager;
import com.dorvetec.txh.http.api.CustomerApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.AESUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The tall screen lets every row become a child view of the list; rows() reads only children, so a
 * row off screen would be missed.
 */
@Config(qualifiers = "w360dp-h1200dp")
public class CustomerJobsTest extends AppTestCase {

	private MainActivity main;
	/**
	 * The tab's page as openCustomers found it; tests compare top() with it to tell when another
	 * page has been pushed.
	 */
	private View screen;

	/** Logs the broker in (if not yet) and opens the customers tab by its bottom check box. */
	private void openCustomers(int rows) throws Exception {
		// Logs in only when no account is set, so tests that log in first in order to add
		// customers through the api are not logged in twice.
		if (GlobalVarData.getInstance().getAccount() == null) {
			logIn("13800000003");
		}
		// setup takes the activity through create, start and resume before the tab is clicked.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main.findViewById(R.id.main_check_customers));
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(
				String.valueOf(R.id.main_check_customers)) != null);
		screen = top();
		// Waits until the list shows the expected number of customer rows, so each test starts
		// from a loaded list.
		waitFor(() -> names(R.id.list_customer).size() == rows);
	}

	/** The view of the screen on top of the customers tab. */
	private View top() {
		// The fragment under the tab's tag is whichever page that tab is showing, so its view
		// changes when the add or houses page opens.
		return main.getSupportFragmentManager()
				.findFragmentByTag(String.valueOf(R.id.main_check_customers)).getView();
	}

	private List<View> rows(int listId) {
		List<View> rows = new ArrayList<>();
		ListView list = (ListView) screen.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only children that hold a customer name count as rows; the list's other children are
			// skipped.
			if (list.getChildAt(i).findViewById(R.id.customer_text_name) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	private List<String> names(int listId) {
		List<String> names = new ArrayList<>();
		for (View row : rows(listId)) {
			names.add(text(row, R.id.customer_text_name));
		}
		return names;
	}

	private View row(String name) {
		// An absent name gives index -1, and get then throws, which fails the test at once.
		return rows(R.id.list_customer).get(names(R.id.list_customer).indexOf(name));
	}

	/**
	 * x stays at 10 and y sets the finger's height, so a down at 10 followed by a move to 400
	 * drags the list 390 pixels down.
	 */
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	/** A finger's tap on the bar at x, as a user rates. */
	private static void tap(RatingBar bar, float x) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same x with no move between them make a tap, which sets the
		// rating at that point along the bar.
		bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for the call dialog to ask for the number, confirms, and gives the dial intent. */
	private Intent confirmCall(String number) throws Exception {
		// Waits until the dialog is showing and its message names the number, and only then
		// confirms.
		waitFor(() -> dialog() != null && dialog().isShowing()
				&& text(dialog().getWindow().getDecorView(), R.id.nifty_message).contains(number));
		dialogButton(R.id.nifty_button2);
		// The confirm starts an activity; the shadow records it, and its action must be a direct
		// call.
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call;
	}

	/** Taps a picker until its wheel dialog opens (its list may still be loading), then takes its first item. */
	private void pickFirst(View screen, int id) throws Exception {
		Dialog before = dialog();
		// Each poll clicks again until the latest dialog differs from the one before, since an
		// early click may open nothing while the picker's list is still loading.
		waitFor(() -> {
			click(screen.findViewById(id));
			return dialog() != before;
		});
		// OK with the wheel left untouched takes its first item.
		dialogButton(R.id.btn_ok);
	}

	/** A customer whose cellphone is stored encrypted, as the app stores it. */
	private static void addZhou() {
		// Two customers go in one request: one with an encrypted cellphone, a job and an age, and
		// one with only a name, which the call test uses as a customer with no number.
		new CustomerApi(false).putCustomer("[{\"name\":\"周先生\",\"cellphone\":\""
				+ AESUtil.encode("13911112222") + "\",\"job\":\"教师\",\"customer_age\":\"30-40\"},"
				+ "{\"name\":\"吴先生\"}]", new Answer());
	}

	/** Answers of the requests the test sends itself through the app's api, synchronously. */
	static class Answer extends TxhHttpResponseHandler {
		/**
		 * Stays null when the request fails, since onFailureMessage keeps nothing.
		 */
		String body;

		@Override
		public void onSuccess(int status, Header[] headers, String response) {
			body = response;
		}

		@Override
		public void onFailureMessage(int status, String message, Throwable e) {
		}
	}

	/** The customer as the server now keeps it, or null. */
	private static JSONObject onServer(long id) throws Exception {
		// Asks for all customers and scans the data array under list for the id; null means the
		// server no longer has it, which the delete test relies on.
		Answer answer = new Answer();
		new CustomerApi(false).getCustomers(answer);
		JSONArray data = new JSONObject(answer.body).getJSONObject("list").getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			if (data.getJSONObject(i).getLong("id") == id) {
				return data.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void listsTheBrokersCustomersAndRefreshesToNoData() throws Exception {
		openCustomers(3);
		assertEquals(List.of("陈先生", "林女士", "黄先生"), names(R.id.list_customer));
		View row = row("林女士");
		// The row shows the stored stars and the attention label, and its call icon is visible.
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.customer_ratingbar)).getRating(), 0);
		assertEquals(main.getString(R.string.attention_house), text(row, R.id.customer_text_attention));
		assertEquals(View.VISIBLE, row.findViewById(R.id.customer_img_call).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.text_nodata).getVisibility());

		// Deleting all three through the api leaves the list stale until a refresh.
		for (long id : new long[] { 11, 12, 13 }) {
			new CustomerApi(false).deleteCustomer(id, new Answer());
		}
		View list = screen.findViewById(R.id.list_customer);
		// A drag from y 10 to 400 pulls the list down to refresh; the empty answer shows the
		// no-data text.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		waitFor(() -> screen.findViewById(R.id.text_nodata).getVisibility() == View.VISIBLE);
		assertTrue(names(R.id.list_customer).isEmpty());
	}

	@Test
	public void searchFiltersByNameInTheOverlayAndCancelBringsTheListBack() throws Exception {
		openCustomers(3);
		View bottomBar = main.findViewById(R.id.main_layout_bottom);
		View overlay = screen.findViewById(R.id.search_result_container);
		EditText edit = (EditText) screen.findViewById(R.id.searchbar_edit);
		// Clicking the field opens the search overlay and hides the bottom bar.
		edit.performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(View.GONE, bottomBar.getVisibility());
		// The keyword matches two of the three names; a keyword that matches none shows the empty
		// text instead.
		edit.setText("先生");
		waitFor(() -> names(R.id.search_result_list).equals(List.of("陈先生", "黄先生")));
		edit.setText("赵");
		waitFor(() -> screen.findViewById(R.id.search_text_empty).getVisibility() == View.VISIBLE);

		click(screen.findViewById(R.id.searchbar_cancel));
		// Cancel leaves the overlay INVISIBLE rather than GONE, and brings back the bottom bar
		// with the full list.
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		assertEquals(View.VISIBLE, bottomBar.getVisibility());
		assertEquals(3, names(R.id.list_customer).size());
	}

	@Test
	public void rateSendsTheStarsWhichTheServerKeepsAndNoStarIsRaisedToOne() throws Exception {
		openCustomers(3);
		RatingBar bar = (RatingBar) row("林女士").findViewById(R.id.customer_ratingbar);
		// A tap at the bar's last pixel gives 5 stars, which the server then stores for customer
		// 12.
		tap(bar, bar.getWidth() - 1);
		waitFor(() -> onServer(12).getInt("stars") == 5);
		// A tap at x 0 lands before the first star, yet the bar shows 1, and 1 is what the server
		// keeps.
		tap(bar, 0);
		assertEquals(1f, bar.getRating(), 0);
		waitFor(() -> onServer(12).getInt("stars") == 1);
	}

	@Test
	public void rowsFilledAgainSendNoStarsAndAZeroStarCustomerKeepsNone() throws Exception {
		// One more customer for broker 1, with no stars set, makes four rows.
		addToServer("customers", "Customer", 1, "broker_id:1,name:'周先生'");
		openCustomers(4);
		// Deleting the first row fills each row below into the view above it.
		click(row("陈先生").findViewById(R.id.swipl_remove));
		dialogButton(R.id.nifty_button2);
		waitFor(() -> names(R.id.list_customer).equals(List.of("林女士", "黄先生", "周先生")));
		// After the delete, a view that showed another customer now shows the new one with 0
		// stars; the server still holds 0 for it (id 1003), so rebinding sent no rating.
		assertEquals(0f, ((RatingBar) row("周先生").findViewById(R.id.customer_ratingbar)).getRating(), 0);
		assertEquals(0, onServer(1003).getInt("stars"));
	}

	@Test
	public void callDecryptsTheCellphoneAsksAndDialsAndWithoutOneToasts() throws Exception {
		// logIn comes before addZhou so that the api request is sent while logged in;
		// openCustomers then skips its own login.
		logIn("13800000003");
		addZhou();
		openCustomers(5);
		// The customer with no cellphone gets a toast and no dialog.
		click(row("吴先生").findViewById(R.id.customer_img_call));
		waitForToast("拔打的电话号码不能为空！");

		click(row("周先生").findViewById(R.id.customer_img_call));
		// Both the number in the dialog and the tel URI are the decrypted cellphone, not the
		// stored cipher text.
		assertEquals("tel:13911112222", confirmCall("13911112222").getDataString());
	}

	@Test
	public void deleteAsksThenTheServerDeletesAndTheRowGoes() throws Exception {
		openCustomers(3);
		click(row("陈先生").findViewById(R.id.swipl_remove));
		assertTrue(text(dialog().getWindow().getDecorView(), R.id.nifty_message).contains("陈先生"));
		// nifty_button1 dismisses the question and the row stays; only nifty_button2 sends the
		// delete.
		dialogButton(R.id.nifty_button1);
		assertEquals(3, names(R.id.list_customer).size());

		click(row("陈先生").findViewById(R.id.swipl_remove));
		dialogButton(R.id.nifty_button2);
		waitFor(() -> names(R.id.list_customer).equals(List.of("林女士", "黄先生")));
		// The server no longer returns customer 11.
		assertNull(onServer(11));
		// Coming back to the screen rebuilds the list from CustomerManager's: the row stays gone.
		main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_check_customers)).onResume();
		// idleFor runs whatever onResume posted to the main looper before the names are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(List.of("林女士", "黄先生"), names(R.id.list_customer));
	}

	@Test
	public void addCustomerChecksNameAndCellphoneThenSendsEveryPickAndCloses() throws Exception {
		openCustomers(3);
		click(screen.findViewById(R.id.header_img_right_icon));
		waitFor(() -> top() != screen);
		View add = top();
		// Finish checks the name first and the cellphone second, toasting the first one missing.
		click(add.findViewById(R.id.custom_btn_finish));
		assertEquals(main.getString(R.string.customername_is_not_empty), toast());
		((EditText) add.findViewById(R.id.customer_edit_name)).setText("郑先生");
		click(add.findViewById(R.id.custom_btn_finish));
		assertEquals(main.getString(R.string.cellphone_is_not_empty), toast());
		((EditText) add.findViewById(R.id.customer_edit_cellphone)).setText("13955556666");
		// The pickers are taken in order, province to district, then job and age, each with its
		// wheel's first item.
		for (int picker : new int[] { R.id.customer_text_province, R.id.customer_text_city,
				R.id.customer_text_district, R.id.customer_text_job, R.id.customer_text_age }) {
			pickFirst(add, picker);
		}
		assertEquals("台江区", text(add, R.id.customer_text_district));
		// The region answers reach the screen without failing in it.
		assertTrue(ShadowLog.getLogsForTag("Event").stream().noneMatch(log -> log.type == Log.ERROR
				&& log.msg.contains(AddCustomerFragment.class.getName())));

		// A successful add toasts, pops the add page off the back stack and appends the customer
		// to the list.
		click(add.findViewById(R.id.custom_btn_finish));
		waitFor(() -> names(R.id.list_customer).contains("郑先生"));
		assertEquals(main.getString(R.string.add_customer_success), toast());
		assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
		// Index 3 is the new, fourth customer in CustomerManager's list; its region ids, job and
		// age come from each picker's first item.
		Customer added = CustomerManager.getInatance().getList().get(3);
		assertEquals(List.of(135L, 2101L, 210101L), List.of(added.province_id, added.city_id, added.district_id));
		assertEquals(List.of("公务员", "25岁以下"), List.of(added.job, added.customer_age));
		// The cellphone is stored encrypted: it differs from the typed number but decodes back to
		// it.
		assertNotEquals("13955556666", added.getCellphone());
		assertEquals("13955556666", AESUtil.decode(added.getCellphone()));
	}

	@Test
	public void addCustomerLeftBeforeTheAnswerStillSavesAndListsTheCustomer() throws Exception {
		openCustomers(3);
		click(screen.findViewById(R.id.header_img_right_icon));
		waitFor(() -> top() != screen);
		View add = top();
		((EditText) add.findViewById(R.id.customer_edit_name)).setText("郑先生");
		((EditText) add.findViewById(R.id.customer_edit_cellphone)).setText("13955556666");
		// performClick sends the add, and the test then leaves before the answer comes back.
		add.findViewById(R.id.custom_btn_finish).performClick();
		// The user cancels the progress dialog and goes back before the answer.
		dialog().cancel();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The answer still reaches the list after the add page is gone.
		waitFor(() -> names(R.id.list_customer).contains("郑先生"));
	}

	/** The device's contacts, as the contacts provider answers them. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes its columns from the query's projection, so addRow needs that
			// projection to hold exactly two columns, name then number; every query gets the same
			// four rows whatever its selection.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "陈先生", "139 0000 0001" }); // already a customer
			cursor.addRow(new Object[] { "钱七", "139-1111-3333" });
			// A contact with an empty name, which the list shows under its number.
			cursor.addRow(new Object[] { "", "13922224444" });
			cursor.addRow(new Object[] { "公司座机", "0571-88888888" }); // no mobile number
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void importUploadsNewMobileContactsEncryptedAndTheListShowsThem() throws Exception {
		// Registers Contacts under the contacts authority; the permission grant lets the app read
		// it without a prompt.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		openCustomers(3);
		click(screen.findViewById(R.id.header_img_right_icon));
		waitFor(() -> top() != screen);
		View add = top();
		click(add.findViewById(R.id.custom_btn_importphoneaddress));
		dialogButton(R.id.nifty_button2);
		// The import toasts success, and going back then shows the list.
		waitForToast(main.getString(R.string.import_phone_address_succee));

		click(add.findViewById(R.id.header_layout_back));
		// The contact that is already a customer is not added again, the landline is skipped, and
		// the blank-named contact is listed by its number.
		waitFor(() -> names(R.id.list_customer).equals(List.of("陈先生", "林女士", "黄先生", "钱七", "13922224444")));
		Customer qian = CustomerManager.getInatance().getList().get(3);
		// The number, given with dashes, is stored as bare digits and encrypted.
		assertEquals("13911113333", AESUtil.decode(qian.getCellphone()));
		assertNotEquals("13911113333", qian.getCellphone());
	}

	private List<String> houses(View screen) {
		List<String> names = new ArrayList<>();
		ListView list = (ListView) screen.findViewById(R.id.customerhouse_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			// The house list's section headings carry the same text id, so houses() returns them
			// among the house names.
			names.add(text(list.getChildAt(i), R.id.customerhouse_text_name));
		}
		return names;
	}

	private View house(View screen, String name) {
		ListView list = (ListView) screen.findViewById(R.id.customerhouse_list);
		// For an absent name, index -1 makes getChildAt return null.
		return list.getChildAt(houses(screen).indexOf(name));
	}

	@Test
	public void customerHousesLinkUnlinkByTheSwipeMenuAndCall() throws Exception {
		openCustomers(3);
		click(row("黄先生").findViewById(R.id.customer_text_attention));
		// Seven entries: two headings and five houses, with the linked ones under the first
		// heading.
		waitFor(() -> top() != screen && houses(top()).size() == 7);
		View page = top();
		assertEquals("黄先生", text(page, R.id.customerhouse_text_name));
		assertEquals(List.of("已关联房源列表", "西湖花园    2栋802", "未关联房源列表", "西湖花园    1栋1201",
				"滨江名邸    5栋2601", "紫金山庄    3栋601", "紫金山庄    7栋1502"), houses(page));

		// The attention button on an unlinked house links it, moving it under the linked heading.
		click(house(page, "滨江名邸    5栋2601").findViewById(R.id.customer_item_text_attention));
		waitFor(() -> houses(page).equals(List.of("已关联房源列表", "西湖花园    2栋802", "滨江名邸    5栋2601",
				"未关联房源列表", "西湖花园    1栋1201", "紫金山庄    3栋601", "紫金山庄    7栋1502")));

		// The row's first child is its swipe menu, and the menu's first button unlinks the house,
		// which goes back into the unlinked list in its place there.
		ViewGroup menu = (ViewGroup) ((ViewGroup) house(page, "西湖花园    2栋802")).getChildAt(0);
		menu.getChildAt(0).performClick();
		waitFor(() -> houses(page).equals(List.of("已关联房源列表", "滨江名邸    5栋2601", "未关联房源列表",
				"西湖花园    1栋1201", "西湖花园    2栋802", "紫金山庄    3栋601", "紫金山庄    7栋1502")));

		// The call icon asks to dial the customer's number and starts a call with it.
		click(page.findViewById(R.id.customerhouse_img_call));
		assertEquals("tel:13900000003", confirmCall("13900000003").getDataString());
	}

	@Test
	public void tapOnACustomerOpensItsDetailWithTheDecryptedCellphone() throws Exception {
		logIn("13800000003");
		addZhou();
		openCustomers(5);
		View row = row("周先生");
		// A down and an up at the same point make a tap, which starts CustomerActivity with an
		// intent.
		touch(row, MotionEvent.ACTION_DOWN, 10);
		touch(row, MotionEvent.ACTION_UP, 10);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CustomerActivity.class.getName(), intent.getComponent().getClassName());

		// Building CustomerActivity from the recorded intent shows the fields that intent carried.
		View detail = Robolectric.buildActivity(CustomerActivity.class, intent).setup().get()
				.getWindow().getDecorView();
		assertEquals(List.of("周先生", "30-40", "教师"), List.of(text(detail, R.id.customer_text_name),
				text(detail, R.id.customer_text_age), text(detail, R.id.customer_text_job)));
		// The cellphone field fills in later, decrypted, which is why the check waits.
		waitFor(() -> "13911112222".equals(text(detail, R.id.customer_edit_cellphone)));
	}
}
