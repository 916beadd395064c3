/*
 * Shows the details of one customer that the launching intent passes in as a Serializable extra.
 * onCreate sets the layout, injects the views, reads the customer in initData, then fills the
 * views in initViewValue, and this order matters because initViewValue reads both the injected
 * views and mCustomer. The cellphone number is decoded asynchronously through AESUtil, and the
 * callback writes the result into the edit field. refreshData requests the districts for the
 * customer's province and city and logs the response.
 */
package com.dorvetec.txh.activies;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.Customer;
import com.dorvetec.txh.http.api.DistrictsApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.AESUtil;
import com.dorvetec.txh.tool.JsonHepler;
import com.dorvetec.txh.tool.TextUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerActivity extends BaseActivity {
	protected static final String TAG = CustomerActivity.class.getName();
	/**
	 * Intent extra key under which a caller puts the Customer object.
	 */
	public static String CUSTOMER = "customer";

	public Customer mCustomer;
	@InjectView(R.id.customer_text_age)
	TextView mAgeText;
	@InjectView(R.id.customer_edit_cellphone)
	EditText mCellPhoneEdit;
	@InjectView(R.id.customer_text_city)
	TextView mCityText;
	@InjectView(R.id.customer_text_district)
	TextView mDistrictText;
	@InjectView(R.id.customer_text_job)
	TextView mJobText;
	@InjectView(R.id.customer_text_name)
	TextView mNameText;
	@InjectView(R.id.customer_text_province)
	TextView mProvinceText;
	@InjectView(R.id.header_text_title)
	TextView mTitleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);
		ButterKnife.inject(this);
		initData();
		initViewValue();
	}

	protected void initData() {
		// Yields null when the intent has no such extra, and every later use of mCustomer checks
		// for null first.
		mCustomer = (Customer) getIntent().getSerializableExtra(CUSTOMER);
	}

	protected void initEvent() {

	}

	/**
	 * Does nothing without a customer. On success it logs the raw text, then reads the "data"
	 * string of the "list" object, and any JSON error only prints a stack trace.
	 */
	protected void refreshData() {
		if (mCustomer != null) {
			DistrictsApi districtsApi = new DistrictsApi();
			districtsApi.getDistricts(mCustomer.province_id, mCustomer.city_id,
					new TxhHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseStr) {
							Log.i(TAG,
									String.format("responseStr=%s",
											responseStr));
							try {
								JSONObject responseJson = new JSONObject(responseStr);
								JSONObject list = responseJson.getJSONObject("list");
								JsonHepler.getString(list, "data");

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailureMessage(int statusCode, String message,
								Throwable throwable) {

						}

					});
		}
	}

	@OnClick(R.id.header_layout_back)
	public void leftOnClick() {
		finish();
	}

	protected void initViewValue() {
		// The title is set even when no customer was passed, so the screen still shows a header in
		// that case.
		mTitleText.setText(R.string.customer_list);

		if (mCustomer != null) {
			mAgeText.setText(mCustomer.customer_age);
			// An empty job leaves the job view with whatever text the layout gives it.
			if (!TextUtil.isEmptyString(mCustomer.job)) {
				mJobText.setText(mCustomer.job);
			}

			mNameText.setText(mCustomer.name);

			// The field stays as laid out until the decode callback delivers a result.
			AESUtil.asynDecode(mCustomer.getCellphone(),
					new AESUtil.DecodeListener() {
						@Override
						public void handlerResult(String result) {
							mCellPhoneEdit.setText(result);
							// The cursor is moved to the end of the decoded number only when there
							// is text, since setSelection needs a position inside the text.
							if(result!=null&&result.length()>0){
								mCellPhoneEdit.setSelection(result.length());
							}
						}
					});

		}
	}
}
