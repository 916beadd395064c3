/*
 * Drives the booking and deal tabs of MainActivity end to end against the stub server, using
 * AppointmentJobsTest's helpers to open a tab as a given account, read list rows as joined
 * strings, page, search and pick statuses. Each test seeds records with addToServer, opens a tab
 * and waits for the rows to settle, then acts through row buttons and confirm dialogs.
 * pageSearchAndFilter holds the walk that both list tabs share, and onServer reads the stub
 * server's stored record to check what an action wrote. rows() returns project header rows as well
 * as customer rows, so checks on its size differ from checks through records().
 */
package com.dorvetec.txh.fragment;

import static com.dorvetec.txh.fragment.AppointmentJobsTest.RECORD;
import static com.dorvetec.txh.fragment.AppointmentJobsTest.TOM_LEE;
import static com.dorvetec.txh.fragment.AppointmentJobsTest.adapter;
import static com.dorvetec.txh.fragment.AppointmentJobsTest.count;
import static com.dorvetec.txh.fragment.AppointmentJobsTest.loadMore;
import static com.dorvetec.txh.fragment.AppointmentJobsTest.open;
import static com.dorvetec.txh.fragment.AppointmentJobsTest.pickStatus;
import static com.dorvetec.txh.fragment.AppointmentJobsTest.pullDown;
import static com.dorvetec.txh.fragment.AppointmentJobsTest.row;
import static com.dorvetec.txh.fragment.AppointmentJobsTest.rows;
import static com.dorvetec.txh.fragment.AppointmentJobsTest.screen;
import static com.dorvetec.txh.fragment.AppointmentJobsTest.scroll;
import static com.dorvetec.txh.fragment.AppointmentJobsTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvetec.txh.AppTestCase;
import com.dorvetec.txh.R;
import com.dorvetec.txh.activies.MainActivity;
import com.dorvetec.txh.custom.wheel.WheelView;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.http.DealPageQuery;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TxhServer;

public class BookingDealJobsTest extends AppTestCase {

	/**
	 * Reassigned by each open call, so the later steps of a test act on the newest activity.
	 */
	private MainActivity main;

	/** The record as the server now keeps it. */
	private JsonObject onServer(long id) throws Exception {
		// Reads the stub server's private records map by reflection, so a check sees exactly what
		// a request stored rather than what the list shows.
		Field records = TxhServer.class.getDeclaredField("records");
		records.setAccessible(true);
		// The long id is boxed to Long for the lookup; Gson turns the stored object into a
		// JsonObject keyed by its field names, and an id missing from the map gives JsonNull, on
		// which getAsJsonObject throws.
		return new Gson().toJsonTree(((Map<?, ?>) records.get(server)).get(id)).getAsJsonObject();
	}

	/** The rows of customers (not project headers) in the list. */
	private static int records(ListView list) {
		// Counts only rows whose text holds the customer label, so the project header rows that
		// rows() also returns stay out of page counts.
		return count(rows(list), "客户: ");
	}

	/** List, more, refresh, search with more, and a status filter, as each list tab offers them. */
	private void pageSearchAndFilter(View screen, int listId, int all, int status, int ofStatus) throws Exception {
		// listId picks the tab's list; all is the full customer count after paging, status the
		// index picked in the status wheel, and ofStatus the customer rows expected under it.
		ListView list = (ListView) screen.findViewById(listId);
		// The first page holds 20 customer rows; loading more brings all of them, and a pull-down
		// returns to the first page, so the counts go 20, all, 20.
		waitFor(() -> records(list) == 20);
		assertEquals("全部", text(screen, R.id.text_status));
		loadMore(list);
		waitFor(() -> records(list) == all);
		pullDown(list);
		waitFor(() -> records(list) == 20);

		// An empty search runs first, then a keyword; the results list is separate from the main
		// list and pages on its own: here 21 records match, 20 on the first page and 1 more after
		// loadMore.
		search(screen, "");
		search(screen, "黄");
		ListView results = (ListView) screen.findViewById(R.id.search_result_list);
		waitFor(() -> records(results) == 20);
		loadMore(results);
		waitFor(() -> records(results) == 21);
		// A keyword with a space reaches the server whole.
		addToServer("customers", "Customer", 1, "name:'Tom Lee'");
		// The added customer and record give the two-word name exactly one matching row, which the
		// wait checks by its label.
		addToServer("records", "Rec", 1, TOM_LEE);
		search(screen, "Tom Lee");
		waitFor(() -> records(results) == 1 && count(rows(results), "客户: Tom Lee|") == 1);
		// Cancel hides the whole result overlay, taking the results list with it.
		screen.findViewById(R.id.searchbar_cancel).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.search_result_container).getVisibility());

		// Picking a status narrows the main list to ofStatus customer rows.
		pickStatus(screen, status);
		waitFor(() -> records(list) == ofStatus);
		// Picking the status already shown sends nothing: no loading dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		pickStatus(screen, status);
		// The same instance comes back only if no dialog was created between the two reads.
		assertSame(loading, ShadowDialog.getLatestDialog());
	}

	@Test
	public void listsPagesSearchesAndFiltersBookings() throws Exception {
		// The 21 records come on top of those the server already holds, so the booking list
		// reaches 24 customers and needs a second page.
		addToServer("records", "Rec", 21, RECORD + "visiting_time:'2025-07-02 10:00:00',appointment_status:2,booking_status:1");
		main = open("13800000006", R.id.main_check_booking);
		View screen = screen(main, R.id.main_check_booking);
		// Status index 2 leaves 2 customer rows, and its label then shows in text_status.
		pageSearchAndFilter(screen, R.id.list_booking, 24, 2, 2);
		assertEquals("已下定", text(screen, R.id.text_status));
		// The filtered list holds one project header followed by its two customer rows, with each
		// row's fields joined by bars.
		assertEquals("[西湖花园|, 客户: 陈先生|预约时间: 2025-03-01 09:00:00|1栋1201|张经纪|, "
				+ "客户: 林女士|预约时间: 2025-04-01 09:00:00|2栋802|张经纪|]",
				rows((ListView) screen.findViewById(R.id.list_booking)).toString());
	}

	@Test
	public void customerServiceAndDeveloperTakeDepositsWhichOpenDeals() throws Exception {
		addToServer("records", "Rec", 1, RECORD + "visiting_time:'2025-07-02 10:00:00',appointment_status:2,booking_status:1");
		main = open("13800000004", R.id.main_check_booking);
		ListView list = (ListView) screen(main, R.id.main_check_booking).findViewById(R.id.list_booking);
		// These seven are header rows and customer rows together, not customers alone.
		waitFor(() -> rows(list).size() == 7);
		// A booking already paid takes no second deposit: the server says so.
		row(list, "1栋1201").findViewById(R.id.appointment_text_sure).performClick();
		// nifty_button2 confirms the deposit dialog; the server refuses this row, and the list
		// stays at 7.
		dialogButton(R.id.nifty_button2);
		waitForToast("该客户已下定");
		assertEquals(7, rows(list).size());
		row(list, "3栋601").findViewById(R.id.appointment_text_sure).performClick();
		dialogButton(R.id.nifty_button2);
		// Taking the deposit removes the customer row and, since no other row is left under it,
		// its project header too: 7 rows become 5.
		waitFor(() -> rows(list).size() == 5);
		assertEquals(0, count(rows(list), "紫金山庄"));

		// Opening as another account builds a new activity; the variable name marks this list as
		// the developer's.
		main = open("13800000005", R.id.main_check_booking);
		ListView developer = (ListView) screen(main, R.id.main_check_booking).findViewById(R.id.list_booking);
		waitFor(() -> rows(developer).size() == 7);
		row(developer, "5栋2601").findViewById(R.id.appointment_text_sure).performClick();
		dialogButton(R.id.nifty_button2);
		waitFor(() -> rows(developer).size() == 5);
		// Switching tab adds the deal fragment under the tab id's tag, and waiting for that tag
		// avoids reading a view not yet made.
		main.findViewById(R.id.main_check_deal).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_check_deal)) != null);
		ListView deals = (ListView) screen(main, R.id.main_check_deal).findViewById(R.id.list_deal);
		// The two deposits just taken now show as deals, both among the 4 customer rows.
		waitFor(() -> records(deals) == 4);
		assertEquals(1, count(rows(deals), "3栋601|"));
		assertEquals(1, count(rows(deals), "5栋2601|"));
	}

	@Test
	public void aBookingOrDealDoneLeavesTheListThoughItsRowShowsAnotherBeforeTheAnswer() throws Exception {
		// With no records added, the developer's booking list has 5 rows.
		main = open("13800000005", R.id.main_check_booking);
		ListView bookings = (ListView) screen(main, R.id.main_check_booking).findViewById(R.id.list_booking);
		waitFor(() -> rows(bookings).size() == 5);
		View row = row(bookings, "3栋601");
		row.findViewById(R.id.appointment_text_sure).performClick();
		dialogButton(R.id.nifty_button2);
		// The list scrolls before the answer, and the row's view shows the booking of 1栋1201.
		adapter(bookings).getView(1, row, bookings);
		// Only the record that was clicked leaves: the list shrinks, and no row shows its unit.
		waitFor(() -> rows(bookings).size() < 5);
		assertEquals(0, count(rows(bookings), "3栋601|"));

		main.findViewById(R.id.main_check_deal).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_check_deal)) != null);
		ListView deals = (ListView) screen(main, R.id.main_check_deal).findViewById(R.id.list_deal);
		waitFor(() -> rows(deals).size() == 5);
		row = row(deals, "2栋802");
		row.findViewById(R.id.appointment_text_sure).performClick();
		dialogButton(R.id.nifty_button2);
		// The same recycling on the deal list, before the confirm answer arrives.
		adapter(deals).getView(1, row, deals);
		waitFor(() -> rows(deals).size() < 5);
		assertEquals(0, count(rows(deals), "2栋802|"));
	}

	@Test
	public void listsPagesSearchesAndFiltersDealsAndShowsBrokersTheirCommission() throws Exception {
		// With the records already there, the deal list pages to 24, and status index 3 later
		// leaves 1 customer row.
		addToServer("records", "Rec", 21, RECORD + "visiting_time:'2025-07-02 10:00:00',appointment_status:2,booking_status:2,deal_status:2");
		addToServer("records", "Rec", 1, "customer:12,house:5,broker:1,created_at:'2025-08-01 09:00:00',"
				+ "visiting_time:'2025-08-02 10:00:00',appointment_status:2,booking_status:2,deal_status:1");
		main = open("13800000007", R.id.main_check_deal);
		pageSearchAndFilter(screen(main, R.id.main_check_deal), R.id.list_deal, 24, 3, 1);
		// Logging out drops the deals' filter, so the next user starts from all deals.
		GlobalVarData.getInstance().clear();
		assertEquals("", DealPageQuery.getInstance().getStatusText());

		// The broker's rows carry name and unit without the customer label, so rows() sizes count
		// them directly: 20 on the first page.
		main = open("13800000003", R.id.main_check_deal);
		View broker = screen(main, R.id.main_check_deal);
		ListView list = (ListView) broker.findViewById(R.id.list_deal);
		waitFor(() -> rows(list).size() == 20);
		assertEquals("林女士|紫金山庄7栋1502|", rows(list).get(0));
		// Under status 2 the single row adds the commission the deal would bring; under status 3
		// the first row shows commission already earned.
		pickStatus(broker, 2);
		waitFor(() -> rows(list).size() == 1);
		assertEquals("林女士|紫金山庄7栋1502|成交可获得佣金18000|", rows(list).get(0));
		pickStatus(broker, 3);
		waitFor(() -> "陈先生|西湖花园1栋1201|已获得佣金30000|".equals(rows(list).get(0)));
	}

	@Test
	public void dealListMadeAgainKeepsThePickedStatus() throws Exception {
		addToServer("records", "Rec", 1, RECORD + "visiting_time:'2025-07-02 10:00:00',appointment_status:2,booking_status:2,deal_status:2");
		main = open("13800000004", R.id.main_check_deal);
		// The deal fragment is looked up by its tab tag so that the same instance can be detached
		// and attached.
		Fragment deals = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_check_deal));
		ListView first = (ListView) deals.getView().findViewById(R.id.list_deal);
		waitFor(() -> rows(first).size() == 5);
		// Status 1 shrinks the list from 5 rows to 4, and its label is kept to compare once the
		// view is rebuilt.
		pickStatus(deals.getView(), 1);
		waitFor(() -> rows(first).size() == 4);
		String picked = text(deals.getView(), R.id.text_status);
		// Detach destroys the fragment's view and attach makes a new one;
		// executePendingTransactions runs each at once, so the next lines see the result.
		main.getSupportFragmentManager().beginTransaction().detach(deals).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().beginTransaction().attach(deals).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		// The rebuilt view has a new ListView, so the list is looked up again instead of reusing
		// first.
		ListView list = (ListView) deals.getView().findViewById(R.id.list_deal);
		waitFor(() -> rows(list).size() == 4);
		assertEquals(picked, text(deals.getView(), R.id.text_status));
		// Index 0 brings all 5 rows back, which shows the rebuilt list still answers the filter.
		pickStatus(deals.getView(), 0);
		waitFor(() -> rows(list).size() == 5);
	}

	@Test
	public void customerServiceClosesADealInTheDialogAndTheDeveloperConfirmsOne() throws Exception {
		addToServer("records", "Rec", 1, RECORD + "visiting_time:'2025-07-02 10:00:00',appointment_status:2,booking_status:2,deal_status:2");
		main = open("13800000004", R.id.main_check_deal);
		View screen = screen(main, R.id.main_check_deal);
		ListView list = (ListView) screen.findViewById(R.id.list_deal);
		waitFor(() -> rows(list).size() == 5);
		// Status 1 leaves 4 rows.
		pickStatus(screen, 1);
		waitFor(() -> rows(list).size() == 4);
		// Without a deal amount the server refuses, and the dialog shows its answer.
		row(list, "2栋802").findViewById(R.id.appointment_text_sure).performClick();
		// Confirming at once sends no deal amount.
		dialogButton(R.id.nifty_button2);
		waitForToast("请填写成交金额");

		row(list, "2栋802").findViewById(R.id.appointment_text_sure).performClick();
		// A second click opens the deal dialog afresh; getLatestDialog returns it here, before the
		// payment type wheel opens a dialog of its own.
		Dialog deal = ShadowDialog.getLatestDialog();
		// The down payment field stays hidden until a payment type is picked.
		assertEquals(View.INVISIBLE, deal.findViewById(R.id.layout_down_payment).getVisibility());
		deal.findViewById(R.id.text_payment_type).performClick();
		Dialog types = ShadowDialog.getLatestDialog();
		// Scrolling the wheel by one picks its second entry; after OK the deal dialog shows it and
		// reveals the down payment field, and the server later stores it as payment_type 1.
		scroll((WheelView) types.findViewById(R.id.dialog_wheel), 1);
		types.findViewById(R.id.btn_ok).performClick();
		assertEquals("按揭", text(deal.getWindow().getDecorView(), R.id.text_payment_type));
		assertEquals(View.VISIBLE, deal.findViewById(R.id.layout_down_payment).getVisibility());
		((EditText) deal.findViewById(R.id.text_down_payment)).setText("660000");
		((EditText) deal.findViewById(R.id.text_deal_amount)).setText("2200000");
		// With both amounts typed in, the server accepts: the record and its project header leave,
		// and 4 rows become 2.
		deal.findViewById(R.id.nifty_button2).performClick();
		waitForToast("成交成功");
		waitFor(() -> rows(list).size() == 2);
		// Record 106 now stores status 1, type 1 and both amounts exactly as typed.
		JsonObject closed = onServer(106);
		assertEquals(1, closed.get("deal_status").getAsInt());
		assertEquals("1|660000|2200000", closed.get("payment_type").getAsString() + "|"
				+ closed.get("down_payment").getAsString() + "|" + closed.get("deal_amount").getAsString());

		main = open("13800000005", R.id.main_check_deal);
		ListView developer = (ListView) screen(main, R.id.main_check_deal).findViewById(R.id.list_deal);
		waitFor(() -> rows(developer).size() == 5);
		// The developer's confirm needs no amounts: the row button and the dialog's confirm take 5
		// rows to 3 and set record 1004's deal_status to 1.
		row(developer, "5栋2601").findViewById(R.id.appointment_text_sure).performClick();
		dialogButton(R.id.nifty_button2);
		waitFor(() -> rows(developer).size() == 3);
		assertEquals(1, onServer(1004).get("deal_status").getAsInt());
	}
}
