package com.dorvetec.txh.activies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dorvetec.txh.AppTestCase;
import com.dorvetec.txh.R;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTestCase {

	private void type(LoginActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void logInChecksTheFieldsThenOpensTheWorkspace() throws Exception {
		final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		activity.login();
		assertEquals(activity.getString(R.string.username_not_null), ShadowToast.getTextOfLatestToast());
		type(activity, R.id.login_edit_username, "13800000003");
		activity.login();
		assertEquals(activity.getString(R.string.password_not_null), ShadowToast.getTextOfLatestToast());

		type(activity, R.id.login_edit_password, "wrong1");
		activity.login();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(activity, R.id.login_edit_password, "123456");
		activity.login();
		waitFor(() -> activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Account account = GlobalVarData.getInstance().getLastLoginAccount();
		assertEquals("123456", account.getPassword());
		assertTrue(account.getRemerber());
		assertEquals(3, GlobalVarData.getInstance().getAccount().roleid);
	}
}
