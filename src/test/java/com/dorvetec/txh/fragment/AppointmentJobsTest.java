/*
 * Drives the appointment tab for several roles: paged loading under project headers, pull to
 * refresh, the status filter, the search overlay, booking a linked house with the time wheels,
 * swipe removal, and a visit confirmed in turn by two roles, which produces bookings. Static
 * helpers are shared: open starts a clean session with a new default EventBus and shows a tab,
 * rows flattens each adapter row into its visible texts, and row scrolls a matching row onto the
 * screen. The touch helpers synthesise gestures. Extra server data is added with addToServer
 * before a screen opens.
 */
package com.dorvetec.txh.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvetec.txh.AppTestCase;
import com.dorvetec.txh.R;
import com.dorvetec.txh.activies.MainActivity;
import com.dorvetec.txh.custom.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvetec.txh.custom.wheel.WheelView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AppointmentJobsTest extends AppTestCase {

	/**
	 * Fields shared by the seeded records. Each test appends a visiting time and a status, hence
	 * the trailing comma.
	 */
	static final String RECORD = "customer:13,house:3,broker:1,created_at:'2025-07-01 09:00:00',";
	/** A record, in every stage, of the customer "Tom Lee", whom addToServer gives the id 1003. */
	static final String TOM_LEE = "customer:1003,house:3,broker:2,created_at:'2025-07-01 09:00:00',"
			+ "visiting_time:'2030-07-01 10:00:00',appointment_status:2,booking_status:1,deal_status:1";

	/**
	 * The current test's workspace. It is reassigned when a test switches to another role.
	 */
	private MainActivity main;

	/** Logs the role's seeded user in on a fresh app, starts the workspace and opens the tab. */
	static MainActivity open(String cellphone, int tab) throws Exception {
		resetSingletons();
		// Subscribers of earlier tests or sessions stay on the default bus: start a new one.
		setStatic(EventBus.class, "defaultInstance", null);
		MainActivity main = startWorkspace(cellphone);
		// The click is skipped when the tab's view is disabled, and the wait below still requires
		// the tab's fragment to exist.
		if (main.findViewById(tab).isEnabled()) {
			main.findViewById(tab).performClick();
		}
		// A fragment is tagged with its tab's id as a string, and the tab is ready once that
		// fragment has been added.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab)) != null);
		return main;
	}

	static View screen(MainActivity main, int tab) {
		return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab)).getView();
	}

	/** Each row of the list as the adapter draws it: the texts it shows, joined by "|". */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter(list).getCount(); i++) {
			// Each row is built with no recycled view. A row with visible texts A and B gives
			// "A|B|".
			rows.add(texts(adapter(list).getView(i, null, list)));
		}
		return rows;
	}

	static ListAdapter adapter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A list with header or footer views wraps its adapter. The wrapped adapter holds only the
		// data rows, and the project headers are among those rows.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/**
	 * The row on screen that shows the text, scrolled into view first. (A click on a row that is
	 * not on screen would leave ButterKnife's click debounce shut.)
	 */
	static View row(ListView list, String part) throws Exception {
		// Finds the first adapter position whose text contains part. If no row contains it, the
		// index runs past the end and get throws.
		int position = 0;
		while (!rows(list).get(position).contains(part)) {
			position++;
		}
		// Selection uses list positions, which come after the header views.
		list.setSelection(position + list.getHeaderViewsCount());
		View[] row = new View[1];
		waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				// Scans the laid-out children, and the last match wins. The wait repeats until
				// layout has placed the row.
				row[0] = texts(list.getChildAt(i)).contains(part) ? list.getChildAt(i) : row[0];
			}
			return row[0] != null;
		});
		return row[0];
	}

	static String texts(View view) {
		// Subtrees that are not visible give an empty string, so rows hold only what is shown. A
		// TextView ends its text with "|", and a group joins its children in order.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}

	static int count(List<String> rows, String part) {
		int n = 0;
		for (String row : rows) {
			n += row.contains(part) ? 1 : 0;
		}
		return n;
	}

	static void touch(View view, int action, float x, float y, long time) {
		// Calls onTouchEvent directly, bypassing dispatch and interception, with down time 0 and
		// the given event time.
		view.onTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
	}

	/** A finger drawn down the list, far enough to scroll it to its top and refresh. */
	static void pullDown(View list) {
		touch(list, MotionEvent.ACTION_DOWN, 10, 10, 0);
		// Moves from y 60 to 460 in 50-pixel steps, nine moves, with the event time equal to y.
		for (int y = 60; y <= 460; y += 50) {
			touch(list, MotionEvent.ACTION_MOVE, 10, y, y);
		}
		touch(list, MotionEvent.ACTION_UP, 10, 460, 500);
	}

	/** A tap on the list's "more" footer, as at its end. */
	static void loadMore(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The footer is the last position of the full adapter, so its view is built and clicked
		// directly.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
	}

	/** A finger drawn up at the end of the list, far enough to load more. */
	static void pullUp(PullToRefreshListView view) throws Exception {
		ListView list = view.getRefreshableView();
		// Selects the last item and waits until the list cannot scroll further down, so the pull
		// starts at the end.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> !list.canScrollVertically(1));
		touch(view, MotionEvent.ACTION_DOWN, 10, 500, 0);
		// Moves up through y 480, 430, 380, 330 and 280, at times 20, 70, 120, 170 and 220.
		for (int y = 480; y >= 280; y -= 50) {
			touch(view, MotionEvent.ACTION_MOVE, 10, y, 500 - y);
		}
		touch(view, MotionEvent.ACTION_UP, 10, 280, 300);
	}

	static void pickStatus(View screen, int index) {
		screen.findViewById(R.id.layout_status).performClick();
		// The status control opens a popup whose content view is a list. Clicking index i picks
		// the status at that position.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView();
		list.performItemClick(list.getChildAt(index), index, index);
	}

	/** Drags the row's surface to the left; true when it moved (the row opened). */
	static boolean swipe(View row) {
		ViewGroup swipe = (ViewGroup) row.findViewById(R.id.swipe);
		// Drags from x 300 to x 100 on the row's swipe layout. Its second child is the surface,
		// and a negative translation means the row opened.
		touch(swipe, MotionEvent.ACTION_DOWN, 300, 10, 0);
		touch(swipe, MotionEvent.ACTION_MOVE, 100, 10, 100);
		touch(swipe, MotionEvent.ACTION_UP, 100, 10, 200);
		return swipe.getChildAt(1).getTranslationX() < 0;
	}

	/** Searches with the keyboard's search key; empty text asks nothing and leaves the overlay dim. */
	static void search(View screen, String text) {
		EditText edit = (EditText) screen.findViewById(R.id.searchbar_edit);
		edit.performClick();
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// An empty keyword leaves the result container enabled, which is the dim overlay. A
		// non-empty keyword disables it.
		assertEquals(text.isEmpty(), screen.findViewById(R.id.search_result_container).isEnabled());
	}

	/** Drags the wheel a few pixels at a time until it shows the item, then holds still and lets go. */
	static void scroll(WheelView wheel, int item) {
		// A negative step moves the finger up, which raises the current item. A positive step
		// moves it down, which lowers it. Each move is 10 ms after the last.
		int step = wheel.getCurrentItem() < item ? -5 : 5;
		float y = 500;
		long time = 0;
		touch(wheel, MotionEvent.ACTION_DOWN, 10, y, time);
		while (wheel.getCurrentItem() != item) {
			touch(wheel, MotionEvent.ACTION_MOVE, 10, y += step, time += 10);
		}
		// A last move at the same spot one second later stops the wheel, so the release does not
		// carry it past the item.
		touch(wheel, MotionEvent.ACTION_MOVE, 10, y, time += 1000);
		touch(wheel, MotionEvent.ACTION_UP, 10, y, time);
	}

	@Test
	public void listsPagesRefreshesAndFiltersAppointmentsUnderProjects() throws Exception {
		// The first page holds 20 appointments and one project header, 21 rows in all.
		addToServer("records", "Rec", 21, RECORD + "visiting_time:'2030-07-01 10:00:00',appointment_status:1");
		main = open("13800000004", R.id.main_check_appointment);
		View screen = screen(main, R.id.main_check_appointment);
		ListView list = (ListView) screen.findViewById(R.id.list_appointment);
		waitFor(() -> rows(list).size() == 21);
		assertEquals("全部", text(screen, R.id.text_status));
		assertEquals("滨江名邸|", rows(list).get(0));
		assertEquals(20, count(rows(list), "客户: 黄先生|预约时间: 2030-07-01 10:00:00|5栋2601|张经纪|"));

		loadMore(list);
		// The second page brings the rest: 25 appointments and 3 headers make 28 rows.
		waitFor(() -> rows(list).size() == 28);
		// All 25 under three project headers, and no page left to load.
		assertEquals(25, count(rows(list), "客户: "));
		assertEquals(0, list.getFooterViewsCount());
		// Pulling down reloads from the first page, back to 21 rows.
		pullDown(list);
		waitFor(() -> rows(list).size() == 21);

		// Filter index 3 leaves 5 rows, and 3 of them show the broker's name.
		pickStatus(screen, 3);
		waitFor(() -> rows(list).size() == 5);
		assertEquals("已看房", text(screen, R.id.text_status));
		assertEquals(3, count(rows(list), "张经纪|"));
		// Picking the status already shown sends nothing: no loading dialog, the same rows.
		Dialog loading = ShadowDialog.getLatestDialog();
		pickStatus(screen, 3);
		assertSame(loading, ShadowDialog.getLatestDialog());
		assertEquals(5, rows(list).size());
	}

	@Test
	public void searchesAppointmentsInTheOverlayAndPagesOnPullingUp() throws Exception {
		addToServer("records", "Rec", 21, RECORD + "visiting_time:'2030-07-01 10:00:00',appointment_status:1");
		main = open("13800000006", R.id.main_check_appointment);
		View screen = screen(main, R.id.main_check_appointment);
		waitFor(() -> rows((ListView) screen.findViewById(R.id.list_appointment)).size() == 21);
		// An empty search only opens the overlay and hides the bottom bar.
		search(screen, "");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.search_result_container).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_layout_bottom).getVisibility());
		search(screen, "黄");
		ListView results = (ListView) screen.findViewById(R.id.search_result_list);
		waitFor(() -> rows(results).size() == 21);
		assertEquals(20, count(rows(results), "客户: 黄先生|"));
		loadMore(results);
		// The results page holds 21 rows, and loading more adds the last record, making 22.
		waitFor(() -> rows(results).size() == 22);
		// A keyword with a space reaches the server whole.
		addToServer("customers", "Customer", 1, "name:'Tom Lee'");
		addToServer("records", "Rec", 1, TOM_LEE);
		search(screen, "Tom Lee");
		waitFor(() -> count(rows(results), "客户: Tom Lee|") == 1);
	}

	@After
	public void restoreTimeZone() {
		// Restores the default zone, so the zone set by the booking test does not carry into later
		// tests.
		TimeZone.setDefault(null);
	}

	@Test
	public void brokerBooksALinkedHouseAtThePickedTimeAndTheListReloads() throws Exception {
		// Twenty extra links for the broker: the first page of the create list shows 20 rows, and
		// pulling up brings the total to 22.
		addToServer("links", "Link", 20, "customer:13,house:3,broker:1,created_at:'2025-07-01 09:00:00'");
		main = open("13800000003", R.id.main_check_appointment);
		View screen = screen(main, R.id.main_check_appointment);
		ListView appointments = (ListView) screen.findViewById(R.id.list_appointment);
		waitFor(() -> rows(appointments).size() == 4);
		// The header's right icon opens the list of linked houses that can be booked.
		screen.findViewById(R.id.header_img_right_icon).performClick();
		waitFor(() -> main.findViewById(R.id.appointment_list) != null);
		PullToRefreshListView create = (PullToRefreshListView) main.findViewById(R.id.appointment_list);
		ListView links = create.getRefreshableView();
		waitFor(() -> rows(links).size() == 20);
		pullUp(create);
		waitFor(() -> rows(links).size() == 22);

		// A zone where the clock shows 1 to 30 minutes past the hour: the picker opens on today.
		int now = java.time.LocalTime.now(java.time.ZoneOffset.UTC).getMinute();
		// Between minutes 1 and 30 the zone is UTC. Otherwise it is Asia/Kolkata, at +5:30, so 45
		// minutes past becomes 15 past and 0 becomes 30.
		TimeZone.setDefault(TimeZone.getTimeZone(now >= 1 && now <= 30 ? "UTC" : "Asia/Kolkata"));
		row(links, "黄先生|西湖花园2栋802|").findViewById(R.id.appointment_text_create).performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		TextView title = (TextView) time.findViewById(R.id.text_title);
		// The dialog title starts with today's date, formatted in the zone just set.
		assertTrue(title.getText().toString().startsWith(new SimpleDateFormat("yyyy年MM月dd日").format(new Date())));
		// Hours before 9 are not offered: the wheel springs back to 9时.
		scroll((WheelView) time.findViewById(R.id.dialog_time_hour), 6);
		assertTrue(title.getText().toString().endsWith(" 09:00"));
		WheelView minute = (WheelView) time.findViewById(R.id.dialog_time_minute);
		// Index 1 is picked here to show that the hour change below resets the minute wheel.
		scroll(minute, 1);
		// An hour change moves the minute wheel back to :00 with the time it sends.
		scroll((WheelView) time.findViewById(R.id.dialog_time_hour), 14);
		assertTrue(title.getText().toString().endsWith(" 15:00") && minute.getCurrentItem() == 0);
		scroll(minute, 1);
		// Minute index 1 gives :30.
		assertTrue(title.getText().toString().endsWith(" 15:30"));
		time.findViewById(R.id.btn_ok).performClick();
		waitForToast("预约成功");
		// Booking removes the link (22 rows to 21) and reloads the appointments (4 rows to 5).
		waitFor(() -> rows(links).size() == 21 && rows(appointments).size() == 5);
		assertEquals(0, count(rows(links), "黄先生|西湖花园2栋802|"));
		String created = rows(appointments).get(0);
		// The new appointment comes first, at 15:30:00.
		assertTrue(created, created.matches("删除\\|黄先生\\|西湖花园2栋802\\|\\d{4}-\\d\\d-\\d\\d 15:30:00\\|看房\\|"));
	}

	@Test
	public void aBookedLinkLeavesTheListThoughItsRowShowsAnotherBeforeTheAnswer() throws Exception {
		main = open("13800000003", R.id.main_check_appointment);
		screen(main, R.id.main_check_appointment).findViewById(R.id.header_img_right_icon).performClick();
		waitFor(() -> main.findViewById(R.id.appointment_list) != null);
		ListView links = ((PullToRefreshListView) main.findViewById(R.id.appointment_list)).getRefreshableView();
		// Without extra links, the broker has two linked houses.
		waitFor(() -> rows(links).size() == 2);
		View row = row(links, "黄先生|");
		row.findViewById(R.id.appointment_text_create).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// The list scrolls before the answer, and the row's view shows the other link.
		adapter(links).getView(1, row, links);
		waitForToast("预约成功");
		waitFor(() -> rows(links).size() == 1);
		assertEquals("林女士|紫金山庄7栋1502|预约|", rows(links).get(0));
	}

	@Test
	public void brokerSeesOwnRowsWithCallIconsAndSwipesABookedOneAway() throws Exception {
		main = open("13800000003", R.id.main_check_appointment);
		View screen = screen(main, R.id.main_check_appointment);
		ListView list = (ListView) screen.findViewById(R.id.list_appointment);
		waitFor(() -> rows(list).size() == 4);
		// The broker's rows start with a delete label and end with the visit action.
		assertEquals("删除|林女士|滨江名邸5栋2601|2030-06-01 10:00:00|看房|", rows(list).get(0));
		assertEquals(View.VISIBLE, row(list, "陈先生|紫金山庄").findViewById(R.id.appointment_img_call).getVisibility());

		// A visited appointment cannot be swiped away.
		pickStatus(screen, 3);
		waitFor(() -> rows(list).size() == 3);
		// With filter 3 applied, a visited row does not open on a swipe.
		assertFalse(swipe(row(list, "陈先生|紫金山庄")));
		pickStatus(screen, 1);
		waitFor(() -> rows(list).size() == 1);
		View booked = row(list, "林女士|滨江名邸");
		// Filter 1 leaves one booked row. It opens on a swipe and is removed by its button, after
		// which the no-data text shows.
		assertTrue(swipe(booked));
		booked.findViewById(R.id.swipl_remove).performClick();
		waitFor(() -> rows(list).isEmpty());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.text_nodata).getVisibility());
		pickStatus(screen, 0);
		// With filter 0 the list shows 3 rows, one fewer than the 4 at the start.
		waitFor(() -> rows(list).size() == 3);
	}

	@Test
	public void customerServiceThenDeveloperConfirmTheVisitWhichOpensABooking() throws Exception {
		main = open("13800000004", R.id.main_check_appointment);
		View screen = screen(main, R.id.main_check_appointment);
		ListView list = (ListView) screen.findViewById(R.id.list_appointment);
		waitFor(() -> rows(list).size() == 7);
		pickStatus(screen, 1);
		waitFor(() -> rows(list).size() == 2);
		// Customer service, role 4, confirms the filtered row, and the list empties.
		row(list, "5栋2601").findViewById(R.id.appointment_text_sure).performClick();
		dialogButton(R.id.nifty_button2);
		waitFor(() -> rows(list).isEmpty());

		main = open("13800000005", R.id.main_check_appointment);
		View developer = screen(main, R.id.main_check_appointment);
		ListView all = (ListView) developer.findViewById(R.id.list_appointment);
		// The developer, role 5, sees all 7 rows and has no status filter.
		waitFor(() -> rows(all).size() == 7);
		assertEquals(View.GONE, developer.findViewById(R.id.layout_status).getVisibility());
		// An appointment already visited cannot be confirmed again: the server says so.
		row(all, "客户: 陈先生|预约时间: 2025-03-02").findViewById(R.id.appointment_text_sure).performClick();
		dialogButton(R.id.nifty_button2);
		waitForToast("该预约当前不能确认");
		// A refused confirmation leaves the list unchanged.
		assertEquals(7, rows(all).size());
		row(all, "5栋2601").findViewById(R.id.appointment_text_sure).performClick();
		dialogButton(R.id.nifty_button2);
		// The developer's confirmation removes two rows (7 to 5), and the booking tab then shows
		// two bookings for that customer, one of them at 5栋2601.
		waitFor(() -> rows(all).size() == 5);
		main.findViewById(R.id.main_check_booking).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_check_booking)) != null);
		ListView bookings = (ListView) screen(main, R.id.main_check_booking).findViewById(R.id.list_booking);
		waitFor(() -> count(rows(bookings), "客户: 林女士|") == 2);
		assertEquals(1, count(rows(bookings), "5栋2601|"));
	}
}
