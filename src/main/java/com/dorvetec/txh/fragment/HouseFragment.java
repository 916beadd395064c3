/*
 * Shows the details of one house: text rows for price, area, floor, dates and so on, an
 * auto-scrolling photo pager with a page indicator, and a map located by geocoding the address.
 * onCreateView inflates the layout and binds the views, then sets up the map and touch handling.
 * It fills the views from the House it was given and then asks HouseApi for the full detail
 * record. When that request succeeds, the parsed House replaces mHouse and initViewValue runs a
 * second time, so that method is written to run more than once. Taps on the back header and on the
 * project row are forwarded to MainActivity.
 */
package com.dorvetec.txh.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.gson.Gson;
import com.dorvetec.txh.R;
import com.dorvetec.txh.activies.MainActivity;
import com.dorvetec.txh.adapter.ImagesAdapter;
import com.dorvetec.txh.bean.House;
import com.dorvetec.txh.custom.autoscrollviewpager.AutoScrollViewPager;
import com.dorvetec.txh.custom.viewpagerindicator.CirclePageIndicator;
import com.dorvetec.txh.http.api.HouseApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.HouseDecimalFormatUtil;
import com.dorvetec.txh.tool.JsonHepler;
import com.dorvetec.txh.tool.TextUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is silenced because of the constructor that takes a House; if the system
 * recreates the fragment it uses the no-argument constructor, and mHouse stays null.
 */
@SuppressLint("ValidFragment")
public class HouseFragment extends MapFragment {
	protected static final String TAG = HouseFragment.class.getName();
	public static String HOUSE = "house";
	@InjectView(R.id.viewpager)
	AutoScrollViewPager mViewPager;
	@InjectView(R.id.house_text_title)
	TextView mHouseTitleText;
	@InjectView(R.id.indicator)
	CirclePageIndicator mIndicator;
	@InjectView(R.id.house_text_decoration)
	TextView mDecorationText;
	@InjectView(R.id.house_text_totalprice)
	TextView mTotalPriceText;
	@InjectView(R.id.house_text_area)
	TextView mAreaTextView;
	@InjectView(R.id.house_text_housetype)
	TextView mHouseTypeText;
	@InjectView(R.id.header_text_title)
	TextView mTitleText;
	@InjectView(R.id.house_text_direction)
	TextView mDirectionText;
	@InjectView(R.id.house_text_delivery_date)
	TextView mDeliveryDateText;
	@InjectView(R.id.house_text_opening_date)
	TextView mOpeningDateText;
	@InjectView(R.id.house_text_project)
	TextView mProjectText;
	@InjectView(R.id.house_text_intro)
	TextView mIntroText;
	@InjectView(R.id.house_text_address)
	TextView mAddressText;
	@InjectView(R.id.scrollview)
	ScrollView mScrollView;
	@InjectView(R.id.house_text_property)
	TextView mPropertyText;
	@InjectView(R.id.house_text_floor)
	TextView mFloorText;

	/**
	 * Set by the constructor and replaced by the parsed detail response. While it is null,
	 * loadHouse, initViewValue's text filling and toProjectActivity all do nothing.
	 */
	public House mHouse;

	public HouseFragment(House house) {
		super();
		mHouse = house;
	}

	public HouseFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.activity_house, container, false);
		// Binding must come first, because every later step in this method reads the injected
		// fields.
		ButterKnife.inject(this, view);
		initView(view);
		initEvent();
		initViewValue();
		loadHouse();
		// Passes the saved state to the map view's own lifecycle, as the map SDK's MapView expects
		// on creation.
		mMapView.onCreate(savedInstanceState);
		return view;
	}

	protected void initView(View view) {
		initMapView(view);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// Keep the scroll view from stealing touches while the map is dragged
		mMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every action other than UP turns interception off, including CANCEL, so only a
				// finger lift lets the scroll view scroll again.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mScrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					mScrollView.requestDisallowInterceptTouchEvent(true);
				}
				// Returning false leaves the event unconsumed, so the map still receives and
				// handles the drag.
				return false;
			}

		});
		// This fragment is the listener, so geocoding results come back to its own callbacks.
		geocoderSearch = new GeocodeSearch(getActivity());
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	@OnClick(R.id.header_layout_back)
	public void onLeftClick() {
		// Only MainActivity provides onSuperBackPressed; inside any other activity, or when the
		// fragment is detached, the tap does nothing.
		if (getActivity() != null && getActivity() instanceof MainActivity)
			((MainActivity) getActivity()).onSuperBackPressed();
	}

	/**
	 * The request is keyed by the id of the House passed in. Without one, no request is made and
	 * the views keep whatever initViewValue set.
	 */
	protected void loadHouse() {
		if (mHouse != null) {
			new HouseApi().getHouseDetail(mHouse.id,
					new TxhHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseStr) {
							Log.i(TAG, "responseString:" + responseStr);
							if (responseStr != null) {
								try {
									// The house fields sit under the top-level "data" key, and
									// Gson maps that object onto a new House that replaces the old
									// one.
									JSONObject datajson = JsonHepler
											.getJSONObject(new JSONObject(
													responseStr), "data");
									Gson gson = new Gson();
									mHouse = gson.fromJson(
											datajson.toString(), House.class);
									initViewValue();

								} catch (JSONException e) {

									// A malformed response is only logged, and the views keep
									// their earlier values.
									e.printStackTrace();
								}
							}
						}

						// Failures are ignored, so the screen keeps showing the House passed to
						// the constructor.
						@Override
						public void onFailureMessage(int status,
								String failureMessage, Throwable throwable) {
						}
					});
		}

	}

	/**
	 * The deprecated call being silenced is the single-argument Html.fromHtml used for the project
	 * row.
	 */
	@SuppressWarnings("deprecation")
	protected void initViewValue() {
		// The adapter is created once, so the second run after loadHouse reuses it instead of
		// restarting auto-scroll or replacing the pager's adapter.
		if (mImageAdapter == null) {
			mImageAdapter = new ImagesAdapter(getActivity());
			mViewPager.startAutoScroll();
			mViewPager.setAdapter(mImageAdapter);
		}
		if (mHouse != null) {
			// Joins the filtered project name, the building number followed by 栋, and the filtered
			// room number; for example, parts A, 3 and 101 give A3栋101.
			mTitleText.setText(String.format("%s%s栋%s",
					TextUtil.getFilter(mHouse.project_name),
					mHouse.building_number,
					TextUtil.getFilter(mHouse.room_number)));
			// Full-width spaces separate district, project and building/room, and here the
			// building and room numbers are not filtered.
			mHouseTitleText.setText(String.format("%s　%s　%s栋%s",
					TextUtil.getFilter(mHouse.district),
					TextUtil.getFilter(mHouse.project_name),
					mHouse.building_number, mHouse.room_number));
			mTotalPriceText.setText(String.format("￥%s(%s/㎡)",
					HouseDecimalFormatUtil.getPriceFormat(mHouse.total_price),
					HouseDecimalFormatUtil.getPriceFormat(mHouse.unit_price)));
			mAddressText.setText(String.format("%s",
					TextUtil.getFilter(mHouse.address)));
			mHouseTypeText.setText(String.format("户型 : %s",
					TextUtil.getFilter(mHouse.house_type)));
			mAreaTextView.setText(String.format("面积 : %s㎡", mHouse.area));
			mFloorText.setText(String.format("楼层 : %s/%s", mHouse.floor,
					mHouse.max_floor));
			mDirectionText.setText(String.format("朝向 : %s",
					TextUtil.getFilter(mHouse.direction)));
			mDecorationText.setText(String.format("装修 : %s",
					TextUtil.getFilter(mHouse.decoration)));
			mPropertyText.setText(String.format("产权 : %s",
					TextUtil.getFilter(mHouse.property)));
			mOpeningDateText.setText(String.format("开盘 : %s",
					TextUtil.getFilter(mHouse.opening_date)));
			mDeliveryDateText.setText(String.format("交房 : %s",
					mHouse.delivery_date));
			// The project name is rendered in orange through an HTML font tag; this row is also
			// the one whose tap opens the project.
			mProjectText.setText(Html.fromHtml(String.format(
					"楼盘 : <font color=\"#f2ab43\">%s</font>",
					mHouse.project_name)));
			mIntroText.setText(String.format("简介 : %s",
					TextUtil.getFilter(mHouse.intro)));
			// When photos is null or empty, the pager shows a single page built from the one photo
			// field.
			if (mHouse.photos != null && mHouse.photos.length > 0)
				mImageAdapter.setUrls(mHouse.photos);
			else
				mImageAdapter.setUrls(new String[] { mHouse.photo });
			// The adapter is told its URLs changed so the pager redraws with the new set.
			mImageAdapter.notifyDataSetChanged();

			// Builds a region prefix from whichever of province, city and district are non-empty;
			// for example, province P, an empty city and district D give PD.
			StringBuilder buf = new StringBuilder();
			if (!TextUtil.isEmptyString(mHouse.province))
				buf.append(mHouse.province);
			if (!TextUtil.isEmptyString(mHouse.city))
				buf.append(mHouse.city);
			if (!TextUtil.isEmptyString(mHouse.district))
				buf.append(mHouse.district);
			// getLatlon receives the prefix plus the address as the full query, the prefix alone,
			// and the project name.
			getLatlon(buf.toString() + mHouse.address, buf.toString(),
					mHouse.project_name);

			// The indicator is attached after the adapter has its URLs, so it shows one dot per
			// photo page.
			mIndicator.setViewPager(mViewPager);
		}
	}

	/**
	 * Reached through the debounced listener that the injector attaches to the project text view.
	 */
	@OnClick(R.id.house_text_project)
	protected void toProjectActivity() {
		// With no house (a recreated fragment) or a project_id of zero or less there is no project
		// to open, so the click is ignored.
		if(mHouse != null && mHouse.project_id>0){
			 ((MainActivity) getActivity()).switchProjectFragment(mHouse.project_id,mHouse.project_name);
		}
	}

	/**
	 * Performs the same navigation as the back header, and returns false whether or not
	 * MainActivity handled it.
	 */
	@Override
	public boolean onBackPressed() {
		onLeftClick();
		return false;
	}

}
