/*
 * Robolectric tests of the user tab's reports. For each account in a table, the first test checks
 * the tab's account and name texts and the report entries it lists. It opens each entry that has
 * expected figures and compares the report's rows, flattened into a string. The second test saves
 * an open report's state and builds a new MainActivity from it, checking that the report's title
 * and figures return.
 */
package com.dorvetec.txh.fragment;

import static com.dorvetec.txh.activies.WorkspaceJobsTest.back;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.dorvetec.txh.AppTestCase;
import com.dorvetec.txh.R;
import com.dorvetec.txh.activies.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ReportJobsTest extends AppTestCase {

	/** Each row's value, or a section row's title. */
	private static String rows(Adapter adapter) {
		// A section row has no text_value, so its header_text_name is read instead. Rows are built
		// with null convertView and parent.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, null);
			TextView value = (TextView) row.findViewById(R.id.text_value);
			rows.add((value != null ? value : (TextView) row.findViewById(R.id.header_text_name)).getText().toString());
		}
		return rows.toString();
	}

	@Test
	public void userCentreListsTheRolesReportsAndEachShowsTheServersFigures() throws Exception {
		// One project's figures. They open both the 报表 and 楼盘报表 expectations, each followed by two
		// more projects.
		String project1 = "看房, 2, 2, 下定, 2, 10000, 成交, 1, 120, 2950000";
		// Each row holds the phone's last digit and the account text, then pairs of entry title
		// and expected rows. A null in place of the rows means only the title is checked and the
		// report is not opened.
		String[][] roles = {
				{ "4", "李客服" },
				{ "5", "王开发", "报表", "[" + project1 + ", 看房, 1, 0, 下定, 0, 0, 成交, 0, 0, 0, 看房, 1, 1, 下定, 0, 0, 成交, 0, 0, 0]" },
				{ "6", "赵经理", "楼盘报表", null, "汇总报表", null },
				{ "7", "钱财务", "楼盘佣金报表", null, "佣金汇总报表", null },
				{ "8", "孙总", "楼盘报表", "[" + project1 + ", 看房, 1, 0, 下定, 0, 0, 成交, 0, 0, 0, 看房, 1, 1, 下定, 0, 0, 成交, 0, 0, 0]",
						"汇总报表", "[4, 3, 2, 10000, 1, 120, 2950000]",
						"楼盘佣金报表", "[待结算, 200, 400, 0, 600, 已结算, 100, 500, 30000, 30600, 待结算, 200, 0, 0, 200, 已结算, 0, 0, 0, 0, 待结算, 180, 500, 0, 680, 已结算, 0, 0, 0, 0]",
						"佣金汇总报表", "[580, 900, 0, 1480, 100, 500, 30000, 30600]" } };
		for (String[] role : roles) {
			MainActivity main = startWorkspace("1380000000" + role[0]);
			main.findViewById(R.id.main_check_user).performClick();
			main.getSupportFragmentManager().executePendingTransactions();
			UserFragment user = (UserFragment) main.getSupportFragmentManager()
					.findFragmentByTag(String.valueOf(R.id.main_check_user));
			assertEquals(role[1], user.mAccountText.getText().toString());
			// The name text is the phone's last digit minus 2, for example "5" gives "3".
			assertEquals(String.valueOf(Integer.parseInt(role[0]) - 2), user.mNameText.getText().toString());
			// A row of length 2 + 2k lists k entries: 孙总's row has length 10, so 4 entries.
			assertEquals((role.length - 2) / 2, user.mListView.getAdapter().getCount());
			for (int i = 2; i < role.length; i += 2) {
				// Pair i maps to list position (i-2)/2: i=2 gives 0, i=4 gives 1.
				int item = (i - 2) / 2;
				assertEquals(role[i], text(user.mListView.getAdapter().getView(item, null, null), R.id.item_text));
				if (role[i + 1] == null) {
					continue;
				}
				user.mListView.performItemClick(null, item, item);
				main.getSupportFragmentManager().executePendingTransactions();
				ResultFragment report = (ResultFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_contain6);
				assertEquals(role[i], report.mTitleText.getText().toString());
				// The figures arrive asynchronously, so the adapter is empty until they do.
				waitFor(() -> report.mAdapter.getCount() > 0);
				assertEquals(role[i + 1], rows(report.mAdapter));
				// Going back and running pending transactions returns to the user list before the
				// next entry is clicked.
				back(main);
				main.getSupportFragmentManager().executePendingTransactions();
			}
		}
	}

	@Test
	public void anOpenReportKeepsItsKindAndTitleWhenTheWorkspaceIsMadeAgain() throws Exception {
		logIn("13800000006");
		// The test keeps the ActivityController, rather than only the activity, so it can save
		// instance state. logIn replaces startWorkspace here.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.main_check_user).performClick();
		main.get().getSupportFragmentManager().executePendingTransactions();
		UserFragment user = (UserFragment) main.get().getSupportFragmentManager()
				.findFragmentByTag(String.valueOf(R.id.main_check_user));
		// For account 6, position 1 is the 汇总报表 entry.
		user.mListView.performItemClick(null, 1, 1);
		main.get().getSupportFragmentManager().executePendingTransactions();
		Bundle state = new Bundle();
		main.saveInstanceState(state);
		// The fragment manager restores ResultFragment into main_contain6 from the saved state,
		// and its figures are fetched again.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).create(state).start().get();
		ResultFragment report = (ResultFragment) again.getSupportFragmentManager().findFragmentById(R.id.main_contain6);
		assertEquals("汇总报表", report.mTitleText.getText().toString());
		waitFor(() -> report.mAdapter.getCount() > 0);
		assertEquals("[4, 3, 2, 10000, 1, 120, 2950000]", rows(report.mAdapter));
	}
}
