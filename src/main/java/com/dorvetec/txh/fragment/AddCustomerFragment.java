/*
 * Shows a form for adding a customer: name and cellphone are typed, while province, city,
 * district, job and age are picked from list dialogs. Province, city and district form a chain
 * held as index and District pairs. Picking a higher level clears and disables the lower ones and
 * asks DistrictManager to load the next level, and DistrictEvent callbacks re-enable a picker once
 * its data arrives. On finish the form is checked, the cellphone is encrypted asynchronously and
 * the customer is sent with CustomerApi while mDialog shows progress. Contact import shares
 * mDialog, which the Integer event callbacks dismiss.
 */
package com.dorvetec.txh.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvetec.txh.R;
import com.dorvetec.txh.activies.MainActivity;
import com.dorvetec.txh.bean.Customer;
import com.dorvetec.txh.bean.event.DistrictEvent;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.ProgressNiftyDialogBuilder;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.SimpleArrayDialog;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.db.District;
import com.dorvetec.txh.http.CustomerManager;
import com.dorvetec.txh.http.DistrictManager;
import com.dorvetec.txh.http.ImportContactManager;
import com.dorvetec.txh.http.api.CustomerApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.AESUtil;
import com.dorvetec.txh.tool.TextUtil;
import com.dorvetec.txh.tool.ToastUtil;

import java.util.List;

import org.apache.http.Header;

public class AddCustomerFragment extends BaseFragment {
	@InjectView(R.id.header_text_title)
	TextView mTitleText;
	@InjectView(R.id.customer_text_district)
	TextView mDistrictText;
	@InjectView(R.id.customer_edit_name)
	EditText mNameEdit;
	@InjectView(R.id.customer_edit_cellphone)
	EditText mCellPhoneEdit;
	@InjectView(R.id.customer_text_province)
	TextView mProvinceText;
	@InjectView(R.id.customer_text_job)
	TextView mJobText;
	@InjectView(R.id.customer_text_city)
	TextView mCityText;
	@InjectView(R.id.customer_text_age)
	TextView mAgeText;
	/**
	 * A single progress dialog shared by the save and contact-import flows. Each flow replaces the
	 * reference, so dismissDialog closes the one shown last.
	 */
	protected Dialog mDialog;

	/**
	 * -1 means nothing has been picked from the dialog yet. The province index starts at -1, so
	 * the first province choice always counts as a change in selectProvice. The city and district
	 * indexes are reset to 0, not -1, when a parent changes.
	 */
	protected int mSelectProvinceIndex = -1;
	protected int mSelectCityIndex = -1;
	protected int mSelectDistrictIndex = -1;
	/**
	 * addCustomerFinish reads the ids from these District objects, not from the indexes.
	 */
	protected District mSelectProvice;
	protected District mSelectCity;
	protected District mSelectDistrict;
	/**
	 * The chosen job and age text. They stay null until picked, and the customer is then sent
	 * without them.
	 */
	protected String job = null ;
	protected String age = null ;
	/**
	 * These default to 0, so the job and age dialogs first open with position 0 as the current
	 * item.
	 */
	protected int mSelectJobIndex ;
	protected int mSelectAgeIndex ;
	String[] jobs = null ;
	String[] ages = null ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_addcustomer, container,
				false);
		// Injection must happen before initViewValue, which writes to the bound text views.
		ButterKnife.inject(this, view);
		initData();
		initViewValue();
		return view;
	}

	protected void initData() {
		jobs = getResources().getStringArray(R.array.customer_jobs);
		ages = getResources().getStringArray(R.array.customer_ages);

	}

	/**
	 * All three location pickers start disabled, and province is enabled when initProvices returns
	 * true. initDefaultDistrict then enables province and city in any case.
	 */
	protected void initViewValue() {
		mTitleText.setText(R.string.edit_customer);
		mProvinceText.setEnabled(false);
		mCityText.setEnabled(false);
		mDistrictText.setEnabled(false);
		if (DistrictManager.getInstance().initProvices()) {
			mProvinceText.setEnabled(true);
		}
		initDefaultDistrict();
	}

	/**
	 * Preselects province id 135 and city id 2101 so the form already has a location. The district
	 * picker is enabled only if initDistricts returns a non-empty list right away; otherwise a
	 * later DistrictEvent.DISTRICT enables it. The list returned by initCity is not used here.
	 */
	protected void initDefaultDistrict() {
		long provinceid = 135;
		long cityid = 2101;
		mSelectCity = new District();
		mSelectCity.setId(cityid);
		mSelectCity.setName("福州市");
		mSelectCity.setParentid(provinceid);

		mSelectProvice = new District();
		mSelectProvice.setId(provinceid);
		mSelectProvice.setName("福建");
		// A parent id of 0 marks the province level. selectDistrict requires this parent id to be
		// non-null.
		mSelectProvice.setParentid(0l);
		mCityText.setText(mSelectCity.getName());
		mProvinceText.setText(mSelectProvice.getName());
		mProvinceText.setEnabled(true);
		mCityText.setEnabled(true);
		DistrictManager.getInstance().initCity(provinceid);
		List<District> list = DistrictManager.getInstance().initDistricts(
				provinceid, cityid);
		if (list != null && list.size() > 0) {
			mDistrictText.setEnabled(true);
		}
	}

	@OnClick(R.id.header_layout_back)
	public void onLeftClick() {
		// Leaves only through MainActivity.onSuperBackPressed; hosted in any other activity, the
		// click does nothing.
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			MainActivity mainActivity = ((MainActivity) getActivity());
			mainActivity.onSuperBackPressed();
		}
	}

	@Override
	public boolean onBackPressed() {
		onLeftClick();
		return false;
	}

	/**
	 * For CITY, the city picker is re-enabled only when the event's parent id matches the current
	 * province, so a late reply for an earlier province is ignored. initCity is queried again to
	 * confirm that the list is non-empty. PROVICE and DISTRICT enable their pickers without any
	 * check.
	 */
	public void onEventMainThread(DistrictEvent event) {
		switch (event.type) {
		case DistrictEvent.PROVICE:
			mProvinceText.setEnabled(true);
			break;
		case DistrictEvent.CITY:
			final District d = mSelectProvice;
			if (d != null && d.getId().longValue() == event.parentid) {
				List<District> cities = DistrictManager.getInstance()
						.initCity(d.getId());
				if (cities != null && cities.size() > 0) {
					mCityText.setEnabled(true);
				}
			}
			break;
		case DistrictEvent.DISTRICT:
			mDistrictText.setEnabled(true);
			break;
		}
	}
	
	/**
	 * Handles contact-import results that arrive as Integer codes. On success it shows a toast and
	 * reloads customers; on failure it shows a toast. All three codes close the progress dialog
	 * opened by importPhoneAddress.
	 */
	public void onEventMainThread(Integer event) {
		if (event == EventConstant.IMPORT_CONTACT_SUCCEE) {
			ToastUtil.show(getActivity(), R.string.import_phone_address_succee);
			CustomerManager.getInatance().initCustomer(getActivity());
			dismissDialog();
		} else if (event == EventConstant.IMPORT_CONTACT_FAILURE) {
			ToastUtil.show(getActivity(), R.string.import_phone_address_failure);
			dismissDialog();
		} else if (event == EventConstant.IMPORT_CONTACT) {
			dismissDialog(); 
		}
	}

	/**
	 * A single click target for five text views; it dispatches on the view id. Any other id falls
	 * through and does nothing.
	 */
	@OnClick({ R.id.customer_text_province, R.id.customer_text_city,
		R.id.customer_text_district, R.id.customer_text_age,R.id.customer_text_job })
public void selectDistrict(View view) {
	switch (view.getId()) {
	case R.id.customer_text_province:
		selectProvice();
		break;
	case R.id.customer_text_city:
		selectCity();
		break;
	case R.id.customer_text_district:
		selectDistrict();
		break;
	case R.id.customer_text_age:
		selectAge();
		break;
	case R.id.customer_text_job:
		selectJob();
		break;
	}
}
	
	
	
	protected void selectJob() {
		// The dialog opens only when the array has at least two entries, so a one-item list does
		// nothing.
		if(jobs != null && jobs.length > 1){
			final SimpleArrayDialog districtDialog = new SimpleArrayDialog(
					getActivity(), getString(R.string.please_select_job),
					jobs);
			districtDialog
					.setListener(new SimpleArrayDialog.OnDialogDismissListener() {

						@Override
						public void onDismiss(int id, String text) {
							// The dialog reports the chosen position and text. The position is
							// stored so the next dialog opens on it.
							mJobText.setText(text);
							job = text;
							mSelectJobIndex = id;
						}
					});
			districtDialog.setCurrentId(mSelectJobIndex);
			districtDialog.show();
		}
	}
	
	
	protected void selectAge() {
		if(ages != null && ages.length > 1){
			final SimpleArrayDialog districtDialog = new SimpleArrayDialog(
					getActivity(), getString(R.string.please_select_age),
					ages);
			districtDialog
					.setListener(new SimpleArrayDialog.OnDialogDismissListener() {

						@Override
						public void onDismiss(int id, String text) {
							mAgeText.setText(text);
							age = text;
							mSelectAgeIndex = id;
						}
					});
			districtDialog.setCurrentId(mSelectAgeIndex);
			districtDialog.show();
		}
	}
	
	
	/**
	 * The city list comes from the selected province. Nothing happens when there is no province id
	 * or when the array is empty.
	 */
	protected void selectCity() {
		if (mSelectProvice == null || null == mSelectProvice.getId()) {
			return;
		}
		final long proviceid = mSelectProvice.getId();
		String[] cityNameArray = DistrictManager.getInstance()
				.getCityArray(proviceid);
		if (null == cityNameArray || cityNameArray.length <= 0) {
			return;
		}
		final SimpleArrayDialog districtDialog = new SimpleArrayDialog(
				getActivity(), getString(R.string.please_select_city),
				cityNameArray);
		districtDialog
				.setListener(new SimpleArrayDialog.OnDialogDismissListener() {

					@Override
					public void onDismiss(int id, String text) {
						mCityText.setText(text);
						mSelectCityIndex = id;
						// 重置区县
						mSelectDistrictIndex = 0;
						mDistrictText.setText(R.string.please_select_district);
						mSelectDistrict = null;
						if (null == mSelectProvice
								|| null == mSelectProvice.getId()) {
							return;
						}
						// The city is looked up by its position within the province, so the
						// dialog's order must match the order that DistrictManager's getCity uses.
						mSelectCity = DistrictManager.getInstance().getCity(
								mSelectProvice.getId(), mSelectCityIndex);
						// 区域
						if (mSelectCity == null
								|| null == mSelectCity.getId()) {
							return;
						}
						// 初始化下属区县；
						List<District> d = DistrictManager.getInstance()
								.initDistricts(mSelectProvice.getId(),
										mSelectCity.getId());
						// The district picker is enabled only if initDistricts returns districts
						// immediately; otherwise the DistrictEvent.DISTRICT handler enables it
						// later.
						if (null != d && d.size() > 0) {
							mDistrictText.setEnabled(true);
						}
					}
				});
		districtDialog.setCurrentId(mSelectCityIndex);
		districtDialog.show();
	}
	
	
	protected void selectDistrict() {
		// Requires a chosen city with an id and a province with a parent id; the default province,
		// with parent id 0, passes. The dialog opens only when there are two or more names.
		if(mSelectCity == null || null == mSelectCity.getId() || mSelectProvice == null || mSelectProvice.getParentid() == null){
			return ; 
		}
		// The ids are captured when the dialog opens, so the dismiss listener looks up the
		// district under the same province and city pair the names came from.
		final long proviceid = mSelectProvice.getId();
		final long cityid = mSelectCity.getId();
		String[] districtNameArray = DistrictManager.getInstance().getDistrictArray(proviceid, cityid);
		if (null == districtNameArray || districtNameArray.length <= 1) {
			return;
		}
		final SimpleArrayDialog districtDialog = new SimpleArrayDialog(
				getActivity(),
				getString(R.string.please_select_district),
				districtNameArray);
		districtDialog
				.setListener(new SimpleArrayDialog.OnDialogDismissListener() {

					@Override
					public void onDismiss(int id, String text) {
						// 区
						mDistrictText.setText(text);
						mSelectDistrictIndex = id;
						// 区域
						mSelectDistrict = DistrictManager.getInstance()
								.getDistrict(proviceid,
										cityid,
										mSelectDistrictIndex);
					}
				});
		districtDialog.setCurrentId(mSelectDistrictIndex);
		districtDialog.show();
	}
	
	
	protected void selectProvice() {
		String[] provinceNameArray = DistrictManager.getInstance()
				.getProviceArray();
		if (provinceNameArray == null
				|| provinceNameArray.length <= 0) {
			return;
		}
		final SimpleArrayDialog districtDialog = new SimpleArrayDialog(
				getActivity(),
				getString(R.string.please_select_province),
				provinceNameArray);
		districtDialog
				.setListener(new SimpleArrayDialog.OnDialogDismissListener() {

					@Override
					public void onDismiss(int id, String text) {
						// Picking the same position as before keeps the city and district. Any
						// other position resets both to prompts with index 0, disables the two
						// pickers and reloads the cities. For example, from the defaults (index
						// -1), picking position 3 clears the preset city even if position 3 is the
						// same province.
						if (id != mSelectProvinceIndex) {
							mProvinceText.setText(text);
							mSelectProvinceIndex = id;
							mSelectProvice = DistrictManager
									.getInstance().getProvince(
											mSelectProvinceIndex);
							mCityText.setText(R.string.please_select_city);
							mCityText.setEnabled(false);
							mSelectCityIndex = 0;
							mSelectCity = null;

							mSelectDistrictIndex = 0;
							mDistrictText
									.setText(R.string.please_select_district);
							mSelectDistrict = null;
							mDistrictText.setEnabled(false);
							if (null == mSelectProvice
									|| null == mSelectProvice.getId()) {
								return;
							}
							// 获取下一级
							List<District> cities = DistrictManager
									.getInstance().initCity(
											mSelectProvice.getId());
							if (cities != null && cities.size() > 0) {
								mCityText.setEnabled(true);
								// Preloads the districts of the first city, but skips this when
								// that city's id is 0.
								District firstCity = cities.get(0);
								if (null != firstCity
										&& firstCity.getId().longValue() != 0L) {
									// 初始化下属区县；
									DistrictManager.getInstance().getDistricts(
													mSelectProvice.getId(),
													firstCity.getId());
								}
							}
						}
					}
				});
		districtDialog.setCurrentId(mSelectProvinceIndex);
		districtDialog.show();
	}
	
	
	
	@OnClick(R.id.custom_btn_finish)
	public void addCustomerFinish(){
		// Validation checks the name first, then the cellphone. The first empty one gets a toast
		// and focus, and nothing is sent.
		String name = mNameEdit.getText().toString();
		String cellphone = mCellPhoneEdit.getText().toString();
		if(TextUtil.isEmptyString(name)){
			ToastUtil.show(getActivity(), R.string.customername_is_not_empty);
			mNameEdit.requestFocus();
			return ;
		}
		if(TextUtil.isEmptyString(cellphone)){
			ToastUtil.show(getActivity(), R.string.cellphone_is_not_empty);
			mCellPhoneEdit.requestFocus();
			return ;
		}
		
		final Customer customer = new Customer();
		customer.name = name ;
		// Optional fields are copied only when they are set; otherwise the Customer keeps its own
		// defaults.
		if(job != null) {
			customer.job = job ;
		}
		if(age != null){
			customer.customer_age = age ;
		}
		if(mSelectProvice != null && mSelectProvice.getId() != null){
			customer.province_id = mSelectProvice.getId() ;
		}
		if(mSelectCity != null && mSelectCity.getId() != null){
			customer.city_id = mSelectCity.getId() ;
		}
		if(mSelectDistrict != null && mSelectDistrict.getId() != null){
			customer.district_id = mSelectDistrict.getId() ;
		}
		// The dialog is stored in mDialog so that both response handlers can close it.
		mDialog = new ProgressNiftyDialogBuilder(getActivity()).isCancelable(true).isCancelableOnTouchOutside(true);
		mDialog.show();
		
		// The cellphone is encrypted before sending. The request is built only inside this
		// callback, so the encrypted value is set before toJson runs.
		AESUtil.asynEncode(cellphone, new AESUtil.DecodeListener() {
			
			@Override
			public void handlerResult(String str) {
				customer.setCellphone(str);
				new CustomerApi().putCustomer(customer.toJson(), new TxhHttpResponseHandler() {
					
					@Override
					public void onSuccess(int code, Header[] headers, String responseStr) {
						dismissDialog();
						// The customer list is refreshed before the activity check, so this call
						// receives whatever getActivity returns at that moment.
						CustomerManager.getInatance().initCustomer(getActivity());
						// The user may have left the screen before the answer came.
						if (getActivity() != null) {
							ToastUtil.show(getActivity(), R.string.add_customer_success);
							getActivity().onBackPressed();
						}
					}
					
					@Override
					public void onFailureMessage(int status, String message, Throwable throwable) {
						dismissDialog(); 
						if (getActivity() == null) {
							return;
						}
						// Shows the server's message when it is non-empty, and the generic failure
						// string otherwise.
						if(!TextUtil.isEmptyString(message)){
							ToastUtil.show(getActivity(), message);
						}else{
							ToastUtil.show(getActivity(), R.string.add_customer_failure);
						}
					}
				});
			}
		});
	}
	
	
	
	public void dismissDialog(){
		// Does nothing if no progress dialog has been created yet.
		if(mDialog != null){
			mDialog.dismiss();	
		}
	}
	
	
	@OnClick(R.id.custom_btn_importphoneaddress)
	public void importPhoneAddress(){
		// Asks for confirmation first; the cancel button only closes this dialog.
		final NiftyDialogBuilder builder = new NiftyDialogBuilder(getActivity());
		builder.withTitle(getString(R.string.import_phone_address));
		builder.withMessage(getString(R.string.sure_import_phone_address));	
		builder.withButton1Text(getString(R.string.cancle));	
		builder.withButton2Text(getString(R.string.ok));		
		builder.withDialogColor(getResources().getColor(R.color.theme_color));
		builder.setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				builder.dismiss();
			}
		});
		builder.setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				// This progress dialog is not closed here. The Integer event handler dismisses it
				// when the import reports success, failure or IMPORT_CONTACT.
				mDialog = new ProgressNiftyDialogBuilder(getActivity()).isCancelable(true).isCancelableOnTouchOutside(true);
				mDialog.show();
				new ImportContactManager().inportContactToServer();
			}
		});
		builder.show();
	}
}
