/*
 * Robolectric tests that start the workspace as a given account and drive its house list against
 * the server's answers. The tests check the rows the list shows, sorting and district choice
 * through popup selectors, loading more, and pull-to-refresh. They also follow a row into its
 * house detail, photo pager and project screens, then back. The houses() helper must run first,
 * because it waits until the list's first load has arrived. The rows() helper reads every row
 * through the adapter rather than the screen. pick() and offered() reach a selector's entries
 * through the latest popup Robolectric recorded.
 */
package com.dorvetec.txh.fragment;

import static com.dorvetec.txh.activies.WorkspaceJobsTest.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeQuery;
import com.dorvetec.txh.AppTestCase;
import com.dorvetec.txh.R;
import com.dorvetec.txh.activies.ImageViewPagerActivity;
import com.dorvetec.txh.activies.MainActivity;
import com.dorvetec.txh.bean.House;
import com.dorvetec.txh.bean.Page;
import com.dorvetec.txh.custom.photoview.PhotoView;
import com.dorvetec.txh.data.GlobalVarData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HouseJobsTest extends AppTestCase {

	/**
	 * Finds the fragment by the tag made from the houses tab's id. It waits until mList is no
	 * longer null, so the first load has arrived before any caller reads rows.
	 */
	private static HouseListFragment houses(MainActivity main) throws Exception {
		HouseListFragment list = (HouseListFragment) main.getSupportFragmentManager()
				.findFragmentByTag(String.valueOf(R.id.main_check_houses));
		waitFor(() -> list.mList != null);
		return list;
	}

	/** The shown rows' texts of one view id, in list order. */
	private static List<String> rows(HouseListFragment list, int id) {
		List<String> texts = new ArrayList<String>();
		ListView view = list.mHouseListView;
		// Skips header and footer views so only house rows are read. getView with a null
		// convertView builds a fresh row for each index, so rows below the visible area are
		// included too.
		for (int i = view.getHeaderViewsCount(); i < view.getAdapter().getCount() - view.getFooterViewsCount(); i++) {
			texts.add(text(view.getAdapter().getView(i, null, view), id));
		}
		return texts;
	}

	/**
	 * Clicking the selector opens a PopupWindow, and the latest one Robolectric recorded is taken
	 * as this selector's. The item click passes index as both position and id. Idling the main
	 * looper runs whatever the choice posted before the caller reads rows.
	 */
	private static void pick(View selector, int index) {
		selector.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView()).performItemClick(null, index, index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void houseListShowsTheServersHousesSortsFiltersRefreshesAndLoadsMore() throws Exception {
		HouseListFragment list = houses(startWorkspace("13800000003"));
		// The default city's houses, by commission, highest first.
		assertEquals("福州市", list.mDistrictText.getText().toString());
		assertEquals("[滨江名邸 5栋2601, 西湖花园 1栋1201, 西湖花园 2栋802]", rows(list, R.id.house_item_text_title).toString());
		assertEquals("[45000, 30000, 20000]", rows(list, R.id.house_item_text_commission).toString());
		assertEquals("143㎡", rows(list, R.id.house_item_text_area).get(0));
		assertEquals("457.6万", rows(list, R.id.house_item_text_totalprice).get(0));

		// Sort entry 1 orders by total price, highest first. The same three houses now read
		// 457.6万, 300万, 222.5万.
		pick(list.mStatusLayout, 1);
		assertEquals("[457.6万, 300万, 222.5万]", rows(list, R.id.house_item_text_totalprice).toString());

		// District entry 1 switches the city, and its houses arrive asynchronously, so the test
		// waits for the two rows of the new city.
		pick(list.mDistrictLayout, 1);
		waitFor(() -> list.mList.size() == 2);
		assertEquals("南京市", list.mDistrictText.getText().toString());

		// The server has one house a page: the next page comes from the same city.
		Page page = new Page();
		page.current_page = 1;
		page.last_page = 2;
		page.per_page = 1;
		setField(list, "page", page);
		list.onLoadMoreHouser();
		waitFor(() -> list.mList.size() == 3);
		for (House house : list.mList) {
			assertEquals("南京市", house.city);
		}

		// A pull down reloads the first page in place of what was loaded.
		long t = SystemClock.uptimeMillis();
		// Every event shares time t. The finger goes down at y=20, moves in 100px steps to 600 and
		// lifts there, a 580px drag. The list falling back from 3 rows to 2 shows that the first
		// page replaced the loaded rows rather than being appended.
		list.mHouseListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
		for (int y = 100; y <= 600; y += 100) {
			list.mHouseListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.mHouseListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
		waitFor(() -> list.mList.size() == 2);
	}

	/** The number of entries the selector's popup offers. */
	private static int offered(View selector) {
		// Uses click from AppTestCase rather than performClick, then counts the entries of the
		// popup that opened.
		click(selector);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return ((ListView) popup.getContentView()).getAdapter().getCount();
	}

	@Test
	public void houseListMadeAgainOffersEachSortAndDistrictOnce() throws Exception {
		MainActivity main = startWorkspace("13800000003");
		HouseListFragment list = houses(main);
		// Detaching and attaching the same fragment rebuilds its view without making a new
		// fragment. The counts below then show that a rebuilt view adds no second copy of the sort
		// or district entries: 3 sorts, and one entry per district of the account.
		main.getSupportFragmentManager().beginTransaction().detach(list).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().beginTransaction().attach(list).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		assertEquals(3, offered(list.mStatusLayout));
		assertEquals(GlobalVarData.getInstance().getAccount().getHouseDistrict().size(), offered(list.mDistrictLayout));
	}

	private static void setField(Object target, String name, Object value) throws Exception {
		// getDeclaredField searches only the runtime class itself, not its superclasses. A field
		// declared higher up throws NoSuchFieldException.
		java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	@Test
	public void houseDetailShowsTheServersHouseMapPhotosAndProject() throws Exception {
		MainActivity main = startWorkspace("13800000003");
		HouseListFragment list = houses(main);
		// Idling lets the list lay out its children. Only laid-out rows are searched, so if the
		// title is off screen, row stays null and performClick throws.
		shadowOf(Looper.getMainLooper()).idle();
		View row = null;
		for (int i = 0; i < list.mHouseListView.getChildCount(); i++) {
			TextView title = (TextView) list.mHouseListView.getChildAt(i).findViewById(R.id.house_item_text_title);
			if (title != null && title.getText().toString().equals("西湖花园 1栋1201")) {
				row = list.mHouseListView.getChildAt(i);
			}
		}
		row.performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		HouseFragment detail = (HouseFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_contain1);
		// mHouse starts as the house handed over from the list. The wait ends only once the detail
		// has replaced it with the fetched house and a geocode query has reached the listener that
		// replaced the fragment's own.
		House listed = detail.mHouse;
		GeocodeQuery[] asked = new GeocodeQuery[1];
		detail.geocoderSearch.setOnGeocodeSearchListener((result, code) -> asked[0] = result.getGeocodeQuery());
		waitFor(() -> detail.mHouse != listed && asked[0] != null);
		assertEquals("西湖花园1栋1201", detail.mTitleText.getText().toString());
		// The separators are full-width spaces.
		assertEquals("台江区　西湖花园　1栋1201", detail.mHouseTitleText.getText().toString());
		assertEquals("￥300万(2.5万/㎡)", detail.mTotalPriceText.getText().toString());
		assertEquals("简介 : 近地铁，学区房", detail.mIntroText.getText().toString());
		assertEquals("福建福州市台江区文三路100号", asked[0].getLocationName());
		assertEquals("福建福州市台江区", asked[0].getCity());
		assertEquals(2, detail.mViewPager.getAdapter().getCount());

		// A tap on the carousel's second photo shows the photos full screen from there.
		for (int i = 0; i < detail.mViewPager.getChildCount(); i++) {
			// Each carousel page is tagged with its image path, which is how the second photo's
			// page is found.
			if ("images/house1b.png".equals(detail.mViewPager.getChildAt(i).getTag())) {
				detail.mViewPager.getChildAt(i).performClick();
			}
		}
		// The click only records the intent, so the test builds ImageViewPagerActivity itself from
		// that intent.
		Intent photos = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ImageViewPagerActivity pager = Robolectric.buildActivity(ImageViewPagerActivity.class, photos).setup().get();
		TextView count = (TextView) pager.findViewById(R.id.imageViewPager_text_count);
		// The counter reads position/total: the tapped second photo shows (2/2), and moving to
		// item 0 shows (1/2).
		assertEquals("(2/2)", count.getText().toString());
		android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) pager.findViewById(R.id.imageViewPager_hackyViewpager);
		assertTrue(pages.getChildAt(0) instanceof PhotoView);
		pages.setCurrentItem(0);
		assertEquals("(1/2)", count.getText().toString());

		// The project from the server; one it does not know toasts that there is none.
		click(detail.mProjectText);
		ProjectFragment project = (ProjectFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_contain1);
		waitFor(() -> project.mContainLayout.getVisibility() == View.VISIBLE);
		assertEquals("西湖花园 ￥25000", project.mProjectTitleText.getText().toString());
		assertEquals("开发商 : 西湖置业", project.mDeveloperText.getText().toString());
		assertEquals("绿化率 : 35%", project.mGreeningRatioText.getText().toString());
		back(main);
		shadowOf(Looper.getMainLooper()).idle();
		// Project id 99 with an empty name stands for a project the server does not know.
		main.switchProjectFragment(99, "");
		waitForToast("无该楼盘信息");

		// Back twice leaves the details for the list.
		back(main);
		shadowOf(Looper.getMainLooper()).idle();
		back(main);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isVisible());
	}
}
