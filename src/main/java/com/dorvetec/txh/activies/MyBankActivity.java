/*
 * Shows the user's bank card details, or a no-data label, taken from the bank stored in
 * GlobalVarData. Shortly after creation a pull-to-refresh is started, and its listener calls
 * initData to fetch the bank from the server. The reply is parsed into a Bank, written back to
 * GlobalVarData and shown. onStart redraws from the stored bank, and onPause cancels a request
 * still running.
 */
package com.dorvetec.txh.activies;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.Bank;
import com.dorvetec.txh.custom.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvetec.txh.custom.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.http.api.BankApi;
import com.loopj.android.http.RequestHandle;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.ActivityUtils;
import com.dorvetec.txh.tool.JsonHepler;
import com.dorvetec.txh.tool.TextUtil;
import com.dorvetec.txh.tool.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBankActivity extends BaseActivity {
	
	@InjectView(R.id.scrollview) PullToRefreshScrollView mScrollView;
	
	/** 我的银行卡的值 */
	@InjectView(R.id.header_text_title) TextView mTitleText;
	@InjectView(R.id.bank_text_card_no) TextView mCardNoText;
	@InjectView(R.id.bank_layout_contain) LinearLayout mContainLayout;
	@InjectView(R.id.bank_text_bank_card_no) TextView mBankCardNoText;
	@InjectView(R.id.bank_text_bank_name) TextView mBankCardNameText;
	@InjectView(R.id.bank_text_bank) TextView mBankText;
	@InjectView(R.id.header_btn_right) Button mRightBtn;
	
	@InjectView(R.id.text_nodata) TextView mNoDataText;
	
	/**
	 * The last bank shown; after each load it is the same object as GlobalVarData's mBank.
	 */
	private Bank mBank;
	
	/**
	 * Handle of the latest request, kept so onPause can cancel it.
	 */
	private RequestHandle requestHandle;
	
	/**
	 * Set the first time a load returns no bank, so AddBankActivity opens automatically at most
	 * once per instance.
	 */
	private boolean isInit = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank);
		ButterKnife.inject(this);
		
		initView();
		initEvent();
		
		// 延迟触发下拉刷新
		handler.sendEmptyMessageDelayed(0, 200);
	}
	
	/**
	 * Runs on the main thread. The message sent 200 ms after onCreate starts refreshing, which
	 * runs the listener set in initEvent and so initData.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mScrollView.setRefreshing();
		}
	};
	
	protected void initEvent() {
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}
		});
	}
	
	protected void initView() {
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText(R.string.edit);
		mTitleText.setText(R.string.my_bank);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, so details saved into GlobalVarData elsewhere show
		// without a new request.
		initViewValue();
	}

	protected void initViewValue() {
		mBank = GlobalVarData.getInstance().mBank;
		// Both bank and bank_card_name must be non-empty to show the card; the card and ID numbers
		// are not checked.
		if(mBank != null && !TextUtils.isEmpty(mBank.bank) 
				&& !TextUtils.isEmpty(mBank.bank_card_name)) {
			mBankText.setText(TextUtil.getFilter(mBank.bank));
			mBankCardNameText.setText(TextUtil.getFilter(mBank.bank_card_name));
			mBankCardNoText.setText(TextUtil.getFilter(mBank.bank_card_no));
			mCardNoText.setText(TextUtil.getFilter(mBank.id_card_no));
			mNoDataText.setVisibility(View.GONE);
			mContainLayout.setVisibility(View.VISIBLE);
		} else {
			mNoDataText.setVisibility(View.VISIBLE);
			mContainLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Exactly the negation of the display test in initViewValue.
	 */
	protected boolean isEmptyBank() {
		return mBank == null || TextUtils.isEmpty(mBank.bank) 
				|| TextUtils.isEmpty(mBank.bank_card_name);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (requestHandle != null) {
			// Stops a load still in flight when the screen leaves the foreground.
			requestHandle.cancel(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@OnClick(R.id.header_layout_back)
	public void leftOnClick() {
		finish();
	}
	
	@OnClick(R.id.header_btn_right)
	public void addMyBank() {
		ActivityUtils.toActivity(this, AddBankActivity.class);
	}
	
	protected void initData() {
		// Hides the no-data label while the load runs; initViewValue decides again when the reply
		// arrives.
		mNoDataText.setVisibility(View.GONE);
		requestHandle = new BankApi().getBank(new TxhHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseStr) {
				if(responseStr != null){
					try {
						JSONObject resulJson = new JSONObject(responseStr);
						JSONObject datajson = JsonHepler.getJSONObject(resulJson, "data");
						Gson gson = new Gson();
						// Gson maps the fields of the data object onto Bank by name.
						mBank = gson.fromJson(datajson.toString(), Bank.class);
						// 设置全局变量中的银行信息类
						GlobalVarData.getInstance().mBank = mBank;
						initViewValue();
						// Example: the first load returns an empty bank while isInit is false, so
						// isInit becomes true and AddBankActivity opens. A later refresh that is
						// still empty does not open it again.
						if(isEmptyBank() && !isInit) {
							isInit = true;
							ActivityUtils.toActivity(MyBankActivity.this, AddBankActivity.class);
						}
					} catch (JSONException e) {
						// A parse failure leaves mBank and the global unchanged, and the steps
						// after the try still run.
						e.printStackTrace();
					} catch (Exception e){
						e.printStackTrace();
					}
				}
				// A reply without bank data shows the saved card or the no-data label again.
				initViewValue();
				// Ends the spinner on every successful reply, even one that could not be parsed.
				mScrollView.onRefreshComplete();
			}
			
			@Override
			public void onFailureMessage(int errorCode, String message, Throwable e) {
				// On failure, the server message is shown if there is one and the spinner ends;
				// the data already on screen is left as it is.
				if(!TextUtil.isEmptyString(message)){
					ToastUtil.show(MyBankActivity.this, message);
				}
				mScrollView.onRefreshComplete();
			}
		});
	}
}
