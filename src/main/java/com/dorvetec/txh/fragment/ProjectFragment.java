/*
 * Shows one housing project's details, loaded from the server by id, in a fragment whose content
 * stays hidden behind a loading dialog until a usable answer comes. onCreateView injects the
 * views, restores id and name after recreation, then initData sets the header title, shows the
 * dialog and starts the request. On success the data object is parsed into a Project with Gson and
 * initViewValue writes its fields into the labels and the image adapter; a failure or an empty
 * name shows a toast. Both callbacks close the dialog, also when the view has gone.
 */
package com.dorvetec.txh.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dorvetec.txh.R;
import com.dorvetec.txh.activies.MainActivity;
import com.dorvetec.txh.adapter.ImagesAdapter;
import com.dorvetec.txh.bean.Project;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.LoadingDialogBuilder;
import com.dorvetec.txh.http.api.HouseApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.JsonHepler;
import com.dorvetec.txh.tool.TextUtil;
import com.dorvetec.txh.tool.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is silenced because of the two-argument constructor; the system recreates the
 * fragment through the empty one, and the project then comes from saved state.
 */
@SuppressLint("ValidFragment")
public class ProjectFragment extends BaseFragment {
	protected final static String TAG = ProjectFragment.class.getName();
	public final static String PROJECT_NAME = "projectName";
	public final static String PROJECT_ID = "id";

	@InjectView(R.id.header_text_title)
	TextView mTitleText;
	@InjectView(R.id.project_text_city)
	TextView mCityText;
	@InjectView(R.id.project_text_decoration)
	TextView mDecorationText;
	@InjectView(R.id.project_text_property_type)
	TextView mPropertyTypeText;
	@InjectView(R.id.project_text_property)
	TextView mPropertyText;
	@InjectView(R.id.project_text_area)
	TextView mAreaText;
	@InjectView(R.id.project_text_openingdate)
	TextView mOpeningDateText;
	@InjectView(R.id.project_text_building_area)
	TextView mBuildAreaText;
	@InjectView(R.id.project_text_property_fee)
	TextView mPropertyFeeText;
	@InjectView(R.id.project_text_title)
	TextView mProjectTitleText;
	@InjectView(R.id.project_text_address)
	TextView mAddressText;
	@InjectView(R.id.project_text_developer)
	TextView mDeveloperText;
	@InjectView(R.id.project_text_delivery_date)
	TextView mDeliveryDateText;
	@InjectView(R.id.project_text_buildtype)
	TextView mBuildTypeText;
	@InjectView(R.id.project_text_tel)
	TextView mTelText;
	@InjectView(R.id.project_text_volume_ratio)
	TextView mVolumeRatioText;
	@InjectView(R.id.project_text_rooms_number)
	TextView mRoomsNumberText;
	@InjectView(R.id.project_text_carports_number)
	TextView mCarportsNumberText;
	@InjectView(R.id.project_text_greening_ratio)
	TextView mGreeningRatioText;
	@InjectView(R.id.project_text_property_company)
	TextView mPropertyCompanyText;
	@InjectView(R.id.contain_layout)
	LinearLayout mContainLayout;

	/**
	 * Stays 0 when the empty constructor is used and no saved state exists, and that 0 is then
	 * sent as the project id.
	 */
	protected long projectid = 0;
	protected String projectName;
	protected Project mProject;
	protected ImagesAdapter mImageAdapter;
	LoadingDialogBuilder mLoadingDialog;

	public ProjectFragment(long projectid, String projectName) {
		super();
		this.projectid = projectid;
		this.projectName = projectName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.activity_project, container, false);
		ButterKnife.inject(this, view);
		// A fragment the system made again through the empty constructor takes its project from the
		// saved state.
		if (savedInstanceState != null) {
			projectid = savedInstanceState.getLong("projectid");
			projectName = savedInstanceState.getString("projectName");
		}
		initData();
		initEvent();
		return view;
	}

	public ProjectFragment() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreateView.
		outState.putLong("projectid", projectid);
		outState.putString("projectName", projectName);
	}

	protected void initEvent() {
	}

	protected void initData() {
		mTitleText.setText(TextUtil.getFilter(projectName));
		// Content is hidden until a project with a name has arrived; until then only the header
		// and the dialog show.
		mContainLayout.setVisibility(View.GONE);
		// Made before the request starts, so the callbacks can dismiss it without a null check in
		// their early-return branch.
		mLoadingDialog = new LoadingDialogBuilder(getActivity());
		mLoadingDialog.show();
		initProject();
	}

	protected void initViewValue() {
		if (mProject != null) {
			// The image adapter is made once and reused, so a later load only replaces its URLs.
			if (mImageAdapter == null) {
				mImageAdapter = new ImagesAdapter(getActivity());
			}
			mImageAdapter.setUrls(mProject.photos);
			mImageAdapter.notifyDataSetChanged();

			// Name and price share one line with the price in orange through HTML, e.g. name A and
			// price 8000 give "A ￥8000" with ￥8000 orange.
			mProjectTitleText
					.setText(Html.fromHtml(String.format(
							"%s <font color=\"#ffa500\">￥%s</font>",
							TextUtil.getFilter(mProject.name),
							TextUtil.getFilter(mProject.price))));
			// Replaces the title taken from projectName with the loaded name, unfiltered.
			mTitleText.setText(mProject.name);
			mAddressText.setText(String.format("地址 : %s",
					TextUtil.getFilter(mProject.address)));
			// Province, city and district are joined with no separator.
			mCityText.setText(String.format("%s%s%s",
					TextUtil.getFilter(mProject.province),
					TextUtil.getFilter(mProject.city),
					TextUtil.getFilter(mProject.district)));
			mDeveloperText.setText(String.format("开发商 : %s",
					TextUtil.getFilter(mProject.developer)));
			mPropertyText.setText(String.format("产权 : %s",
					TextUtil.getFilter(mProject.property)));
			mPropertyCompanyText.setText(String.format("物业公司 : %s",
					TextUtil.getFilter(mProject.property_company)));
			mPropertyTypeText.setText(String.format("物业类型 : %s ",
					TextUtil.getFilter(mProject.property_type)));
			mPropertyFeeText.setText(String.format("物业费 : %s元",
					TextUtil.getFilter(mProject.property_fee)));
			mTelText.setText(String.format("售楼电话 : %s",
					TextUtil.getFilter(mProject.tel)));
			mBuildTypeText.setText(String.format("建筑类型 : %s ",
					TextUtil.getFilter(mProject.project_type)));
			mDecorationText.setText(String.format("装修情况 : %s",
					TextUtil.getFilter(mProject.decoration)));
			mOpeningDateText.setText(String.format("开盘时间 : %s",
					TextUtil.getFilter(mProject.opening_date)));
			mDeliveryDateText.setText(String.format("交房时间 : %s",
					TextUtil.getFilter(mProject.delivery_date)));
			mAreaText.setText(String.format("占地面积 : %s㎡ ",
					TextUtil.getFilter(mProject.area)));
			mBuildAreaText.setText(String.format("建筑面积 : %s㎡",
					TextUtil.getFilter(mProject.building_area)));
			mRoomsNumberText.setText(String.format("规划户数 : %s",
					TextUtil.getFilter(mProject.rooms_number)));
			mCarportsNumberText.setText(String.format("车位数 : %s",
					TextUtil.getFilter(mProject.carports_number)));
			mVolumeRatioText.setText(String.format("容积率 : %s",
					TextUtil.getFilter(mProject.volume_ratio)));
			mGreeningRatioText.setText(String.format("绿化率 : %s",
					TextUtil.getFilter(mProject.greening_ratio)));
		} else {
			// With no project loaded the header falls back to the passed name, and only when it is
			// non-empty.
			if (!TextUtils.isEmpty(projectName)) {
				mTitleText.setText(projectName);
			}
		}
	}

	@OnClick(R.id.header_layout_back)
	public void onLeftClick() {
		// Only a MainActivity host reacts; in any other activity the back area does nothing.
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.onSuperBackPressed();
		}
	}

	/**
	 * 填充楼盘信息
	 */
	protected void initProject() {
		HouseApi api = new HouseApi();
		api.getProjectDetail(projectid, new TxhHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseStr) {
				// A fragment replaced while its request ran (the workspace made again) has no view:
				// only its dialog is closed.
				if (mContainLayout == null) {
					mLoadingDialog.dismiss();
					return;
				}
				try {
					JSONObject json = new JSONObject(responseStr);
					JSONObject datajson = JsonHepler.getJSONObject(json,
							"data");
					// Without a data object nothing is shown and the content stays hidden; only
					// the dialog is closed.
					if (datajson != null) {
						Gson gson = new Gson();
						mProject = gson.fromJson(datajson.toString(),
								Project.class);
						// A parsed project with an empty name counts as not found and gives a
						// toast instead of filling the views.
						if (!TextUtil.isEmptyString(mProject.name)) {
							initViewValue();
							mContainLayout.setVisibility(View.VISIBLE);
						} else {
							ToastUtil.show(getActivity(), "无该楼盘信息");
						}
					}
				} catch (JSONException e) {
					// A malformed response is only logged; the dialog is still dismissed below,
					// since the dismissal sits after the try block.
					e.printStackTrace();
				}
				Log.i(TAG, "project:" + responseStr);
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
			}

			@Override
			public void onFailureMessage(int status, String message,
					Throwable throwable) {
				// Same early exit as in onSuccess for a view that has gone.
				if (mContainLayout == null) {
					mLoadingDialog.dismiss();
					return;
				}
				Log.i(TAG, "onFailureMessage:" + message);
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				// The server's message is shown as given, and the content stays hidden.
				ToastUtil.show(getActivity(), message);
			}

		});

	}
}
