/*
 * Exercises the main workspace for each role: which tab opens first, what the bottom bar hides,
 * the drawer, tab switching and back, the broker's menu and its screens, recreation with open
 * pages, the bank card screens, and the commission and result figures. Helpers read adapter rows
 * and the next started activity, and they feed synthetic touch and key events. Each test logs a
 * seeded user in through the base class and waits for asynchronous loads before asserting.
 */
package com.dorvetec.txh.activies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvetec.txh.AppTestCase;
import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.Customer;
import com.dorvetec.txh.bean.event.CustomerHouseEvent;
import com.dorvetec.txh.custom.DragLayout;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.fragment.CustomerListFragment;
import com.dorvetec.txh.http.CommissionManager;
import com.mechat.mechatlibrary.MCConversationActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class WorkspaceJobsTest extends AppTestCase {

	/** The value column of the rows a list adapter makes. */
	private static String[] values(android.widget.Adapter adapter) {
		// Builds each row with no recycled view and no parent, then reads its R.id.text_value. The
		// array keeps adapter order.
		String[] values = new String[adapter.getCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = text(adapter.getView(i, null, null), R.id.text_value);
		}
		return values;
	}

	private static String nextStarted() {
		// Reads from the application shadow, so launches from any activity are seen. Each call
		// takes one intent off the queue, and null means nothing was started.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static void drag(View view, float fromX, float toX) {
		// One gesture at y 100: down at fromX, moves at the midpoint and at toX, then up, with
		// event times 0, 50 and 100 ms after t.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		for (float x : new float[] { (fromX + toX) / 2, toX }) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	public static boolean back(Activity activity) {
		// Returns whether the activity consumed the back key.
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void workspaceShowsTheRolesTabsSwitchesThemAndGoesBack() throws Exception {
		// role, first tab's check box and container, a bottom part that role hides
		int[][] roles = { { 4, R.id.main_check_appointment, R.id.main_contain3, R.id.main_bottom_layout_houses },
				{ 5, R.id.main_check_appointment, R.id.main_contain3, R.id.main_bottom_layout_customers },
				{ 6, R.id.main_check_appointment, R.id.main_contain3, R.id.main_bottom_layout_houses },
				{ 7, R.id.main_check_deal, R.id.main_contain5, R.id.main_bottom_layout_appointment },
				{ 8, R.id.main_check_user, R.id.main_contain6, R.id.main_layout_bottom },
				{ 3, R.id.main_check_houses, R.id.main_contain1, R.id.main_bottom_layout_user } };
		MainActivity main = null;
		for (int[] role : roles) {
			// Each role's seeded user is 1380000000 followed by the role digit, so the cellphone
			// picks the role.
			main = startWorkspace("1380000000" + role[0]);
			assertTrue(((CheckBox) main.findViewById(role[1])).isChecked());
			assertEquals(View.VISIBLE, main.findViewById(role[2]).getVisibility());
			assertEquals(View.GONE, main.findViewById(role[3]).getVisibility());
			DragLayout drawer = (DragLayout) main.findViewById(R.id.main_draglayout);
			// A drag from near the left edge to near the right edge opens the drawer only for role
			// 3. The drawers of the other roles stay closed.
			drag(drawer, 10, drawer.getWidth() - 10);
			assertEquals(role[0] == 3, drawer.isOpen());
		}
		// The broker's drawer is open: back closes it first.
		assertTrue(back(main));
		assertFalse(((DragLayout) main.findViewById(R.id.main_draglayout)).isOpen());

		click(main, R.id.main_check_customers);
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_contain2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_contain1).getVisibility());
		// Each tab's fragment is tagged with its check box id as a string.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(
				String.valueOf(R.id.main_check_customers)) instanceof CustomerListFragment);
		click(main, R.id.main_check_houses);
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_contain1).getVisibility());
		assertTrue(((CheckBox) main.findViewById(R.id.main_check_houses)).isChecked());

		// The visible list fragment does not take the key and nothing is stacked: the workspace ends.
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void brokersMenuShowsTheAccountAndOpensItsScreens() throws Exception {
		MainActivity main = startWorkspace("13800000003");
		View houses = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_check_houses)).getView();
		// The houses header's left icon opens the drawer and starts the commission fetch. runnging
		// is true right after the click and false once the fetch is done, and the menu then shows
		// the name, phone and commission.
		houses.findViewById(R.id.header_img_left_icon).performClick();
		assertTrue(((DragLayout) main.findViewById(R.id.main_draglayout)).isOpen());
		assertTrue(CommissionManager.runnging.get());
		waitFor(() -> !CommissionManager.runnging.get());
		assertEquals("张经纪", text(main, R.id.menu_text_name));
		assertEquals("13800000003", text(main, R.id.menu_text_phone));
		assertEquals("￥30000", text(main, R.id.menu_text_commission));

		ListView items = (ListView) main.findViewById(R.id.menu_listview);
		Class<?>[] opened = { MyBankActivity.class, ResultActivity.class, CommissionActivity.class,
				ChangePasswordActivity.class, MCConversationActivity.class };
		for (int i = 0; i < opened.length; i++) {
			// The first five menu items open these screens in order. A null view is enough to
			// trigger the item click.
			items.performItemClick(null, i, i);
			assertEquals(opened[i].getName(), nextStarted());
		}
		// The chat stand-in got the account's name and cellphone.
		Activity chat = Robolectric.buildActivity(MCConversationActivity.class).setup().get();
		// Reads the first child of the content frame as a TextView and checks that it lists the
		// account's name and cellphone.
		String shown = ((TextView) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
		assertTrue(shown, shown.contains("realName: 张经纪") && shown.contains("tel: 13800000003"));
		// Item 5 logs out, finishes the workspace and starts LoginActivity.
		items.performItemClick(null, 5, 5);
		waitFor(() -> main.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted());
	}

	@Test
	public void aBrokersWorkspaceMadeAgainKeepsItsOpenPagesAndSettles() throws Exception {
		logIn("13800000003");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Opens a project page in the houses tab and a customer-house page in the customers tab
		// before recreation, so both must come back.
		main.get().switchProjectFragment(1, "西湖花园");
		click(main.get(), R.id.main_check_customers);
		Customer customer = new Customer();
		customer.id = 13;
		customer.name = "黄先生";
		EventBus.getDefault().post(new CustomerHouseEvent(customer));
		// Runs the main looper so the event is delivered and its page is added before the
		// recreation.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// As on a rotation: pages sharing a tab's tag come back, and the replaced ones' answers
		// find no view.
		main.recreate();
		// Waits until no dialog is still showing, so the pending requests have answered before the
		// restored page is read.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
		assertEquals("黄先生", text(main.get(), R.id.customerhouse_text_name));
	}

	@Test
	public void bankCardOpensTheAddScreenChecksItAndShowsTheSavedCard() throws Exception {
		logIn("13800000003");
		ActivityController<MyBankActivity> bank = Robolectric.buildActivity(MyBankActivity.class).setup();
		// With no card saved, MyBankActivity starts the add screen by itself.
		waitFor(() -> AddBankActivity.class.getName().equals(nextStarted()));
		AddBankActivity add = Robolectric.buildActivity(AddBankActivity.class).setup().get();
		add.findViewById(R.id.bank_btn_add).performClick();
		// An empty form is refused with the card-number toast.
		assertEquals(add.getString(R.string.card_no_not_empty), toast());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		int[] fields = { R.id.bank_edit_card_no, R.id.bank_edit_bank, R.id.bank_edit_bank_name, R.id.bank_edit_bank_card_no };
		String[] typed = { "330101199001011234", "招商银行", "张经纪", "6225880000001234" };
		for (int i = 0; i < fields.length; i++) {
			type(add, fields[i], typed[i]);
		}
		add.findViewById(R.id.bank_btn_add).performClick();
		waitFor(() -> add.isFinishing());
		// Cycling the first bank screen through stop, restart and resume makes it show the saved
		// card.
		bank.pause().stop().restart().resume();
		assertEquals("招商银行", text(bank.get(), R.id.bank_text_bank));

		// A new screen reads the saved card back from the server and opens no add screen.
		GlobalVarData.getInstance().mBank = null;
		// With the cached card cleared, a new screen fetches it, shows the number, hides the
		// no-data text and starts no other screen.
		MyBankActivity again = Robolectric.buildActivity(MyBankActivity.class).setup().get();
		waitFor(() -> GlobalVarData.getInstance().mBank != null);
		assertEquals("6225880000001234", text(again, R.id.bank_text_bank_card_no));
		assertEquals(View.GONE, again.findViewById(R.id.text_nodata).getVisibility());
		assertEquals(null, nextStarted());
	}

	@Test
	public void commissionAndResultsShowTheBrokersFiguresFromTheServer() throws Exception {
		logIn("13800000003");
		CommissionActivity commission = Robolectric.buildActivity(CommissionActivity.class).setup().get();
		// Waits until the last cell leaves 0, which means the server's figures have arrived.
		waitFor(() -> !"0".equals(values(commission.mAdapter)[8]));
		// unpaid, paid and total of the link, visit and deal commissions
		assertEquals("[580, 900, 0, 100, 500, 30000, 680, 1400, 30000]",
				java.util.Arrays.toString(values(commission.mAdapter)));

		ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
		// The first cell leaves 0 once the results load.
		waitFor(() -> !"0".equals(values(result.mAdapter)[0]));
		// customers, linked houses, appointments, visits, expiries, bookings, deals, deal sum
		assertEquals("[3, 6, 4, 3, 0, 2, 1, 2950000]", java.util.Arrays.toString(values(result.mAdapter)));
	}
}
