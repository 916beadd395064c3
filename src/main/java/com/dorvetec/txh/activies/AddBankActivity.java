/*
 * Edits the user's bank card details and sends them to the server. onCreate inflates the layout,
 * binds its views and fills them from the bank held in GlobalVarData. save checks that each field
 * is non-empty, builds a Bank, shows a progress dialog and calls BankApi.putBank. On success the
 * new Bank replaces the global one and the screen closes. On failure the dialog closes and the
 * screen stays open so the input can be corrected.
 */
package com.dorvetec.txh.activies;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.Bank;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.ProgressNiftyDialogBuilder;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.http.api.BankApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.TextUtil;
import com.dorvetec.txh.tool.ToastUtil;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class AddBankActivity extends BaseActivity {
	
	@InjectView(R.id.header_text_title)
	TextView mTitleText;
	
	@InjectView(R.id.bank_edit_bank_card_no)
	EditText mBankCardNoEdit;
	
	@InjectView(R.id.bank_edit_bank)
	EditText mBankEdit;
	
	@InjectView(R.id.bank_edit_bank_name)
	EditText mBankCardNameEdit;
	
	@InjectView(R.id.bank_edit_card_no)
	EditText mCardNoEdit;
	
	private Dialog mDailog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbank);
		// Binding must run after setContentView, because the views it looks up exist only once the
		// layout is inflated.
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		initView();
		initViewValue();
	}

	protected void initView() {
		
	}

	public void onEventMainThread(Integer event){
		
	}
	protected void initViewValue() {
		mTitleText.setText(R.string.edit_bank);
		Bank bank = GlobalVarData.getInstance().mBank;
		// Fields are prefilled only when a stored bank exists and both its bank and card-holder
		// name are non-empty; otherwise all four edits stay blank. The card number and ID number
		// are not part of this check.
		if(bank != null&&!TextUtils.isEmpty(bank.bank)&&!TextUtils.isEmpty(bank.bank_card_name)){
			mBankEdit.setText(TextUtil.getFilter(bank.bank));
			mBankCardNameEdit.setText(TextUtil.getFilter(bank.bank_card_name));
			// The bank card number goes into mBankCardNoEdit and the ID card number into
			// mCardNoEdit, so the two similarly named edits hold different values.
			mBankCardNoEdit.setText(TextUtil.getFilter(bank.bank_card_no));
			mCardNoEdit.setText(TextUtil.getFilter(bank.id_card_no));
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@OnClick(R.id.header_layout_back)
	public void leftOnClick() {
		this.finish();
	}
	
	@OnClick(R.id.bank_btn_add)
	public void save(){
		final String cardNoStr = mCardNoEdit.getText().toString();
		final String bankStr = mBankEdit.getText().toString();
		final String bankCardStr = mBankCardNameEdit.getText().toString();
		final String bankCardNoStr = mBankCardNoEdit.getText().toString();
		// Checks run in this order: ID card number, bank, card-holder name, card number. Only the
		// first empty field is reported and focused, so a form with all four empty shows just the
		// ID-card message.
		if(TextUtil.isEmptyString(cardNoStr)){
			ToastUtil.show(this, R.string.card_no_not_empty);
			mCardNoEdit.requestFocus();
			return;
		}
		if(TextUtil.isEmptyString(bankStr)){
			ToastUtil.show(this, R.string.bank_name_not_empty);
			mBankEdit.requestFocus();
			return;
		}
		if(TextUtil.isEmptyString(bankCardStr)){
			ToastUtil.show(this, R.string.bank_card_name_not_empty);
			mBankCardNameEdit.requestFocus();
			return;
		}
		if(TextUtil.isEmptyString(bankCardNoStr)){
			ToastUtil.show(this, R.string.bank_card_no_not_empty);
			mBankCardNoEdit.requestFocus();
			return;
		}
		// The Bank is final so the success callback can store this same object as the global bank.
		final Bank bank = new Bank();
		bank.bank = bankStr;
		bank.bank_card_name = bankCardStr;
		bank.bank_card_no = bankCardNoStr;
		bank.id_card_no = cardNoStr;
		mDailog = new ProgressNiftyDialogBuilder(this);
		mDailog.show();
		new BankApi().putBank(bank, new TxhHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseStr) {
				ToastUtil.show(AddBankActivity.this, getResponseMessage(responseStr));
				// The global bank is replaced only after the server accepts the change, so a
				// failed request leaves the earlier value in place.
				GlobalVarData.getInstance().mBank = bank;
				dismissDialog();
				finish();
			}

			@Override
			public void onFailureMessage(int status, String message, Throwable throwable) {
				if (!TextUtil.isEmptyString(message)) {
					ToastUtil.show(AddBankActivity.this, message);
				}
				dismissDialog();
			}
		});
	}
	
	
	/**
	 * This is safe to call before any dialog has been created, because the null check skips the
	 * dismiss.
	 */
	public void dismissDialog() {
		if(mDailog !=null){
			mDailog.dismiss();
		}
		
	}

}
