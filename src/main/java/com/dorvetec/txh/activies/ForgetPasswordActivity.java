/*
 * Resets a password in two steps: the user enters a cellphone number and requests a verification
 * code, then submits a new password together with that code. getVerificationCode and submit each
 * show a progress dialog kept in mDialog, call UserApi, and close the dialog from the response
 * callback through dismissDialog. A successful code request enables the submit button and disables
 * the cellphone field. submit runs its input checks in a fixed order and stops at the first
 * failure with a toast and a focus change.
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
import com.dorvetec.txh.http.api.UserApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.http.respondehandler.VerificationCodeResponseHandler;
import com.dorvetec.txh.tool.JsonHepler;
import com.dorvetec.txh.tool.TextUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {

	@InjectView(R.id.forget_password_edit_password)
	EditText mPassWordEdit;
	@InjectView(R.id.forget_password_edit_confirm_password)
	EditText mConfirmPwEdit;
	@InjectView(R.id.forget_password_edit_cellphone)
	EditText mCellPhoneEdit;

	@InjectView(R.id.header_text_title)
	TextView mTitleText;
	@InjectView(R.id.forget_password_btn_submit)
	Button mSubmitBtn;

	@InjectView(R.id.forget_password_btn_get_verification_code)
	Button mGetVerificationCodeBtn;

	@InjectView(R.id.forget_password_edit_verification_cdoe)
	EditText mVerificationCodeEdit;
	
	/**
	 * Holds the most recently created progress dialog, and each request replaces it, so
	 * dismissDialog only closes the latest one.
	 */
	protected Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		ButterKnife.inject(this);
		initViewValue();
	}

	protected void initViewValue() {
		mTitleText.setText(R.string.forget_password);
	}

	@OnClick(R.id.forget_password_btn_get_verification_code)
	public void getVerificationCode() {
		String cellphone = mCellPhoneEdit.getText().toString();
		// An empty number only moves focus to the field, with no toast and no request.
		if (TextUtil.isEmptyString(cellphone)) {
			mCellPhoneEdit.requestFocus();
		} else {
			mDialog = new ProgressNiftyDialogBuilder(ForgetPasswordActivity.this);
			mDialog.show();
			UserApi api = new UserApi();
			api.getVerificationCode(UserApi.VerificationCode.FORGET_PASSWORD_CODE_TYPE, cellphone,
					new VerificationCodeResponseHandler() {

						@Override
						public void onSuccess(int code, String msg) {
							// Once a code has been sent, the cellphone field is locked so the
							// number used in submit matches the one the code was sent to.
							mSubmitBtn.setEnabled(true);
							mCellPhoneEdit.setEnabled(false);
							if (!TextUtil.isEmptyString(msg)) {
								Toast.makeText(ForgetPasswordActivity.this, msg, Toast.LENGTH_SHORT)
										.show();
							}
							dismissDialog();
						}

						@Override
						public void onFailureMessage(int code, String msg,
								Throwable throwable) {
							// On failure the cellphone field stays editable, so the user can
							// correct it and request again.
							dismissDialog();
							if (!TextUtil.isEmptyString(msg)) {
								Toast.makeText(ForgetPasswordActivity.this, msg,
										Toast.LENGTH_SHORT).show();
							}
						}

					});
		}
	}
	
	/**
	 * The null check covers a call before any request has created a dialog.
	 */
	protected void dismissDialog() {
		if(mDialog != null) {
			mDialog.dismiss();
		}
	}

	@OnClick(R.id.header_layout_back)
	public void onLeftClick() {
		finish();
	}

	@OnClick(R.id.forget_password_btn_submit)
	public void submit() {
		String pw = mPassWordEdit.getText().toString();
		String confirmPw = mConfirmPwEdit.getText().toString();
		String cellphone = mCellPhoneEdit.getText().toString();
		String verificationCode = mVerificationCodeEdit.getText().toString();
		// Checks run in this order: cellphone, password, confirmation, length, equality, code. For
		// example, "abc12" typed twice fails the length check (5 < 6) before equality is tested.
		// "abcdef" against "abcdeg" passes the length check, fails equality, and puts focus on the
		// password field, not on the confirmation.
		if (TextUtil.isEmptyString(cellphone)) {
			Toast.makeText(ForgetPasswordActivity.this, R.string.cellphone_is_not_empty,
					Toast.LENGTH_SHORT).show();
			mCellPhoneEdit.requestFocus();
		} else if (TextUtil.isEmptyString(pw)) {
			Toast.makeText(ForgetPasswordActivity.this,
					R.string.password_not_null, Toast.LENGTH_SHORT).show();
			mPassWordEdit.requestFocus();
		} else if (TextUtil.isEmptyString(confirmPw)) {
			Toast.makeText(ForgetPasswordActivity.this,
					R.string.confirm_password_not_null, Toast.LENGTH_SHORT).show();
			mConfirmPwEdit.requestFocus();
		} else if(pw.length() < 6) {
			Toast.makeText(ForgetPasswordActivity.this, R.string.password_length_short,
					Toast.LENGTH_SHORT).show();
			mPassWordEdit.requestFocus();
		} else if (!pw.equals(confirmPw)) {
			Toast.makeText(ForgetPasswordActivity.this,
					R.string.confirm_the_password_and_password_are_different,
					Toast.LENGTH_SHORT).show();
			mPassWordEdit.requestFocus();
		} else if(TextUtil.isEmptyString(verificationCode)) {
			Toast.makeText(ForgetPasswordActivity.this,
					R.string.verification_code_not_null,
					Toast.LENGTH_SHORT).show();
			mVerificationCodeEdit.requestFocus();
		} else {
			mDialog = new ProgressNiftyDialogBuilder(ForgetPasswordActivity.this);
			mDialog.show();
			UserApi api = new UserApi();
			api.frogetPassword(cellphone, pw, verificationCode,
					new TxhHttpResponseHandler() {

						@Override
						public void onSuccess(int code, Header[] headers,
								String responsestr) {
							// An empty response skips parsing. Otherwise only the "message" value
							// is shown, and a parse error just prints a stack trace.
							if (!TextUtil.isEmptyString(responsestr)) {
								JSONObject responseJson;
								try {
									responseJson = new JSONObject(responsestr);
									String msg = JsonHepler.getString(responseJson,
											"message");
									if (!TextUtil.isEmptyString(msg)) {
										Toast.makeText(ForgetPasswordActivity.this,
												msg,
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// This call is placed after the try block, so the dialog closes
							// whether or not the JSON parsed.
							dismissDialog();
						}

						@Override
						public void onFailureMessage(int code, String msg,
								Throwable throwable) {
							// Unlike getVerificationCode's failure path, the toast is shown before
							// the dialog is dismissed.
							if (!TextUtil.isEmptyString(msg)) {
								Toast.makeText(ForgetPasswordActivity.this, msg,
										Toast.LENGTH_SHORT).show();
							}

							dismissDialog();
						}

					});
		}
	}

}
