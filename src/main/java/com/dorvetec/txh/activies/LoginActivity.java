/*
 * Login screen that fills in the last account and, when that account is remembered and the screen
 * was opened with no type or after logout, logs in automatically. A login first checks the input,
 * shows a progress dialog and asks for an app update. The login request runs only when the update
 * callback returns, and success replaces the whole task with MainActivity. mDialog is shared by
 * login and dismissDialog.
 */
package com.dorvetec.txh.activies;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvetec.txh.R;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.ProgressNiftyDialogBuilder;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.Account;
import com.dorvetec.txh.http.LoginManager;
import com.dorvetec.txh.tool.TextUtil;
import com.dorvetec.txh.tool.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

	public static final String PARAM_TYPE = "param_type";
	/**
	 * Also used as the request code for RegisterActivity. Only LOGOUT_TYPE or a missing extra
	 * allows auto-login.
	 */
	public static final int REGISTER_TYPE = 1;
	public static final int LOGOUT_TYPE = 2;
	public static final int FORGETPASSWORD_TYPE = 3;
	
	@InjectView(R.id.scrollview) ScrollView mScrollView;
	@InjectView(R.id.login_edit_username) EditText mUserNameEdit;
	@InjectView(R.id.login_edit_password) EditText mPassWordEdit;
	@InjectView(R.id.login_btn_login) Button mLoginBtn;
	@InjectView(R.id.login_text_forgetpw) TextView mForgetPwText;
	
	/**
	 * Caller type read from PARAM_TYPE, or 0 when the extra is absent.
	 */
	private int fromType;
	
	/**
	 * Progress dialog created on the first login and reused after that; it is null until then.
	 */
	protected Dialog mDialog = null;
	
	public final static String CELLPHONE = "cellphone";
	public final static String PASSWORD = "password";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.inject(this);
		
		// initData has to run before initViewValue, which reads fromType to decide on auto-login.
		initEvent();
		initData();
		initViewValue();
		
		// Runs one update check with default settings when the screen opens; login sets its own
		// listener and checks again.
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.update(this);
	}
	
	protected void initData() {
		Intent intent = getIntent();
		fromType = intent.getIntExtra(PARAM_TYPE, 0);
	}
	
	protected void initViewValue() {
		Account account = GlobalVarData.getInstance().getLastLoginAccount();
		if (account != null) {
			mUserNameEdit.setText(account.getCellphone());
			if(account.getRemerber()) {
				// Example: opened after logout, fromType 2 makes this true. Opened with
				// REGISTER_TYPE (1), it stays false, and only the phone number is filled in.
				boolean canAutoLogin = fromType == 0;
				canAutoLogin |= fromType == LOGOUT_TYPE;
				if(canAutoLogin) {
					// 设置密码
					mPassWordEdit.setText(account.getPassword());
					// 自动点击登陆
					Handler handler = new Handler();
					// login runs 500 ms later on the main thread, through the same path as a
					// button press.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							login();
						}
					}, 500);
				}
			}
		}
	}
	
	protected void initEvent() {
		 this.mUserNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Any focus change on the name field, gained or lost, scrolls down. ScrollView
				// clamps the offset to its content, so this lands at the bottom.
				mScrollView.scrollTo(0, mScrollView.getMeasuredHeight());
			}
		});
	}
	
	@OnClick(R.id.login_btn_login) 
	public void login() {
		final String userName = mUserNameEdit.getText().toString();
		final String passWord = mPassWordEdit.getText().toString();
		// An empty name or password stops here with a toast and moves focus to that field; no
		// dialog or request is started.
		if(TextUtil.isEmptyString(userName)){
			Toast.makeText(this, R.string.username_not_null, Toast.LENGTH_SHORT).show();
			this.mUserNameEdit.requestFocus();
			return;
		}
		if(TextUtil.isEmptyString(passWord)) {
			Toast.makeText(this, R.string.password_not_null, Toast.LENGTH_SHORT).show();
			this.mPassWordEdit.requestFocus();
			return;
		}
		if(mDialog == null) {
			mDialog = new ProgressNiftyDialogBuilder(this);
		}
		mDialog.show();
		// 关闭友盟自动弹出更新对话框，由监听中处理
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// The login request itself lives in this callback, so it starts only once the update check
		// answers.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				// Status 0 opens the update dialog and ends the attempt without logging in. Every
				// other status falls to default and logs in.
				case 0:
					{
						UmengUpdateAgent.showUpdateDialog(LoginActivity.this, updateInfo);
						ToastUtil.show(LoginActivity.this, "请先升级到新版本的客户端!");
						dismissDialog();
					}
					break;
					
				default:{
					new LoginManager().login(userName, passWord, new LoginManager.LoginListener() {
						
						@Override
						public void onSuccess() {
							dismissDialog();
							Intent intent = new Intent(LoginActivity.this, MainActivity.class);
							// NEW_TASK with CLEAR_TASK removes this screen and everything under
							// it, so pressing back in MainActivity does not return here.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
						}
						
						@Override
						public void onFailureMessage(int statusCode, String message) {
							// The server's message is shown when present; the generic
							// login_failure string is used only when it is empty.
							if(!TextUtil.isEmptyString(message)) {
								Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(LoginActivity.this, R.string.login_failure, Toast.LENGTH_SHORT).show();
							}
							dismissDialog();
						}
					});
				}
					break;
				}
			}
		});
		// 设置为false，无论在什么网络下都适用
		UmengUpdateAgent.setUpdateOnlyWifi(false); 
		// This starts the check whose answer drives the listener above.
		UmengUpdateAgent.update(this);
	}
	
	/**
	 * Does nothing before the first login, while mDialog is still null.
	 */
	protected void dismissDialog() {
		if(mDialog !=null) {
			mDialog.dismiss();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@OnClick(R.id.login_btn_register) 
	public void register() {
		Intent intent = new Intent(this, RegisterActivity.class);
		// The result comes back to onActivityResult, which only passes it on to the superclass.
		startActivityForResult(intent, REGISTER_TYPE);
	}
	
	@OnClick(R.id.login_text_forgetpw) 
	public void forgetPw() {
		Intent intent = new Intent(this, ForgetPasswordActivity.class);
		startActivityForResult(intent, FORGETPASSWORD_TYPE);
	}
}
