/*
 * Changes the logged-in user's password in two steps. getVerificationCode decodes the stored
 * cellphone asynchronously and asks UserApi for a change-password code. On success it enables
 * submit and locks the old-password field. submit validates the form locally, calls
 * changePassword, then saves the new password on the stored Account and closes the screen. Both
 * requests share mDialog as the progress indicator.
 */
package com.dorvetec.txh.activies;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvetec.txh.R;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.ProgressNiftyDialogBuilder;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.Account;
import com.dorvetec.txh.db.CommonDaoFactory;
import com.dorvetec.txh.http.api.UserApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.http.respondehandler.VerificationCodeResponseHandler;
import com.dorvetec.txh.tool.AESUtil;
import com.dorvetec.txh.tool.TextUtil;

import org.apache.http.Header;

public class ChangePasswordActivity extends BaseActivity{
	
	@InjectView(R.id.change_password_edit_oldpasswd)
	EditText mOldPassWordEdit;
	
	@InjectView(R.id.header_text_title)
	TextView titleText;
	
	@InjectView(R.id.change_password_edit_verification_cdoe)
	EditText mVerificationCodeEdit;
	
	@InjectView(R.id.change_password_edit_password)
	EditText mPassWordEdit;
	
	@InjectView(R.id.change_password_edit_confirm_password)
	EditText mConfirmPwEdit;

	@InjectView(R.id.change_password_btn_submit)
	Button mSubmitBtn;
	
	@InjectView(R.id.change_password_btn_get_verification_code)
	Button mGetVerificationCodeBtn;
	
	protected Dialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		ButterKnife.inject(this);
		initViewValue();
	}
	protected void initViewValue(){
		titleText.setText(R.string.change_password);
	}
	@OnClick(R.id.change_password_btn_get_verification_code)
	public void getVerificationCode(){
		// With no logged-in account nothing happens: no dialog is shown and no request is sent.
		Account account = GlobalVarData.getInstance().getAccount();
		if(account != null){
			String cellphone = account.getCellphone();
			// The dialog is shown before decoding starts, so it covers both the decode and the
			// code request.
			mDialog = new ProgressNiftyDialogBuilder(this);
			mDialog.show();
			AESUtil.asynDecode(cellphone, new AESUtil.DecodeListener() {
				
				@Override
				public void handlerResult(String result) {
					// The request uses the decoded result rather than the stored cellphone value.
					new UserApi().getVerificationCode(UserApi.VerificationCode.CHANGE_PASSWORD_CODE_TYPE, result, new VerificationCodeResponseHandler() {
						
						@Override
						public void onSuccess(int status, String message) {
							mSubmitBtn.setEnabled(true);
							// Once a code has been sent, the old password can no longer be edited,
							// so it stays fixed for the code that was issued.
							mOldPassWordEdit.setEnabled(false);
							if (!TextUtil.isEmptyString(message)) 
								Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
							dismissDialog();
						}
						
						@Override
						public void onFailureMessage(int status, String message, Throwable throwable) {
							dismissDialog();
							if (!TextUtil.isEmptyString(message)) 
								Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
	}
	
	/**
	 * Dismisses whichever dialog was created last. It does nothing if neither action has run yet.
	 */
	protected void dismissDialog() {
		if (mDialog != null) 
			mDialog.dismiss();
	}
	
	@OnClick(R.id.header_layout_back)
	public void onLeftClick(){
		this.finish();
	}
	
	@OnClick(R.id.change_password_btn_submit)
	public void submit(){
		final String passwordStr = mPassWordEdit.getText().toString();
		final String confirmPWStr = mConfirmPwEdit.getText().toString();
		final String oldPasswordStr = mOldPassWordEdit.getText().toString();
		final String verificationCodeStr = mVerificationCodeEdit.getText().toString();
		// Order of checks: old password, new password, confirmation, match, length, code. The
		// first failure shows a message, focuses a field and stops the submit.
		if(TextUtil.isEmptyString(oldPasswordStr)){
			Toast.makeText(this, R.string.old_password_not_null, Toast.LENGTH_SHORT).show();
			mOldPassWordEdit.requestFocus();
			return;
		}
		if(TextUtil.isEmptyString(passwordStr)){
			Toast.makeText(this, R.string.password_not_null, Toast.LENGTH_SHORT).show();
			mPassWordEdit.requestFocus();
			return;
		}
		if(TextUtil.isEmptyString(confirmPWStr)){
			Toast.makeText(this, R.string.confirm_password_not_null, Toast.LENGTH_SHORT).show();
			mConfirmPwEdit.requestFocus();
			return;
		}
		// On a mismatch, focus goes to the new-password field rather than the confirmation.
		if(!passwordStr.equals(confirmPWStr)){
			Toast.makeText(this, R.string.confirm_the_password_and_password_are_different, Toast.LENGTH_SHORT).show();
			mPassWordEdit.requestFocus();
			return;
		}
		// The minimum length is six characters, so "12345" is rejected and "123456" passes.
		// Because this runs after the match check, both entries are already identical.
		if(passwordStr.length()<6){
			Toast.makeText(this, R.string.password_length_short, Toast.LENGTH_SHORT).show();
			mPassWordEdit.requestFocus();
			return;
		}
		if(TextUtil.isEmptyString(verificationCodeStr)){
			Toast.makeText(this, R.string.verification_code_not_null, Toast.LENGTH_SHORT).show();
			mVerificationCodeEdit.requestFocus();
			return;
		}
		mDialog = new ProgressNiftyDialogBuilder(this);
		mDialog.show();
		new UserApi().changePassword(oldPasswordStr, passwordStr, verificationCodeStr, new TxhHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] responseHeaders, String responseStr) {
				// The remembered password follows the change, so the next auto-login uses the new one.
				Account account = GlobalVarData.getInstance().getAccount();
				// getAccount is dereferenced without a null check here.
				account.setPassword(passwordStr);
				// Persisting the change through the account DAO keeps the database row in step
				// with the in-memory Account.
				CommonDaoFactory.getInstance().getAccountDao().update(account);
				dismissDialog();
				String message = getResponseMessage(responseStr);
				if (!TextUtil.isEmptyString(message))
					Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
				finish();
			}
			
			@Override
			public void onFailureMessage(int status, String message, Throwable throwable) {
				if (!TextUtil.isEmptyString(message)) 
					Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();;
				dismissDialog();
			}
		});
	}
}
