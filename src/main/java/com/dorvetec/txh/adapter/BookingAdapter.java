/*
 * Feeds a ListView with bookings in two layouts chosen by the global role. For a broker, mList is
 * the given list as is and every row uses the broker layout. For other roles, mOldList keeps the
 * raw bookings, and sortBooking builds mList from them with a header row before each run of equal
 * project names; getItemViewType then picks a booking or header layout per row. Confirming a
 * booking in a HolderView2 row calls the booking API, removes the booking from both lists on
 * success and rebuilds mList from mOldList.
 */
package com.dorvetec.txh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.Booking;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.CallPhoneDailog;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.Account;
import com.dorvetec.txh.http.api.BookingApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.BookingComparatorUtil;
import com.dorvetec.txh.tool.TextUtil;
import com.dorvetec.txh.tool.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BookingAdapter extends BaseAdapter {

	protected Context mContext = null;
	/**
	 * Rows as displayed. In the non-broker case it also holds the header pseudo-bookings, so list
	 * positions index this list, not mOldList.
	 */
	protected List<Booking> mList = null;
	private List<Booking> mOldList = null;// 不带头name的list
	private LayoutInflater inflater;
	private int status;

	public BookingAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		
		return mList==null? 0: mList.size();
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Replaces the adapter's data but does not itself call notifyDataSetChanged. A null list
	 * leaves mList empty and mOldList untouched.
	 */
	public void setList(List<Booking> list) {
		if (mList == null) {
			mList = new ArrayList<Booking>();
		} else {
			mList.clear();
		}
		if (list == null) {
			return;
		} 
		
		if(GlobalVarData.getInstance().isBrokerRole()){
			mList.addAll(list);
		}else{
			if (mOldList == null) {
				mOldList = new ArrayList<Booking>();
			} else {
				mOldList.clear();
			}
			// The raw copy is kept so that a later removal can rebuild the headed list without
			// leftover header rows.
			mOldList.addAll(list);
			// sortBooking assigns a fresh list to mList, so the list cleared above is dropped in
			// this branch.
			sortBooking(list);
		}
		
	}
	/**
	 * 排序并且按照项目名加入项目名头
	 */
	private void sortBooking(List<Booking> list) {
		// Header rows are Booking objects with type 1 that carry only project_name. A header is
		// added whenever a row's project name differs from the previous one, with null counted as
		// empty. Example: sorted names A, A, B give header A, A, A, header B, B; names null, null
		// give one header followed by both rows.
		if(!GlobalVarData.getInstance().isBrokerRole()){
			// Headers group correctly only if this sort places equal project names next to each
			// other; otherwise one name could get two headers.
			BookingComparatorUtil.sort(list);
			List<Booking> tempList = new ArrayList<Booking>();
			String name = null;
			for (Booking booking : list) {
				// 加入项目名头
				if (name == null || !name.equals(booking.project_name == null ? "" : booking.project_name)) {
					Booking bookingName = new Booking();
					bookingName.type = 1;
					bookingName.project_name = booking.project_name;
					tempList.add(bookingName);
					name = booking.project_name;
					if (name == null) {
						name = "";
					}
				}
				tempList.add(booking);
			}
			mList = tempList;
		}
	
	}

	@Override
	public int getItemViewType(int position) {
		// Each value has to stay below getViewTypeCount, which returns 3, so ListView can recycle
		// rows by type: 0 is a broker row, 1 a booking row, 2 a header row.
		int viewType = 0;
		if (GlobalVarData.getInstance().isBrokerRole()) {
			// 经济人
			viewType = 0;
		} else {
			Booking booking = mList.get(position);
			if (booking.type == 0) {
				// 预约customer节点
				viewType = 1;
			} else {
				// 非预约customer节点(姓名节点)
				viewType = 2;
			}
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end, or a null list, give null instead of throwing.
		return mList != null && mList.size() > position ? mList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		switch (viewType) {
		case 0:
			convertView = fillBrokerView(position, convertView, parent);
			break;
		case 1:
			convertView = fillNoBrokerView(position, convertView, parent);
			break;
		case 2:
			convertView = fillHeaderView(position, convertView, parent);
		default:
			break;
		}
		return convertView;
	}

	public View fillNoBrokerView(int position, View convertView, ViewGroup parent) {
		HolderView2 holderView2 = null;
		// A recycled convertView of this type already carries its HolderView2 in its tag, so the
		// id lookups run only once per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_booking2, parent,
					false);
			holderView2 = new HolderView2(convertView);
			convertView.setTag(holderView2);
		} else {
			holderView2 = (HolderView2) convertView.getTag();
		}

		final Booking booking = mList.get(position);
		// The holder keeps the bound booking so its click handlers act on this row's data.
		holderView2.setBooking(booking);
		setSureText(holderView2.mSureText);
		if (booking != null) {
			holderView2.mCustomerNameText.setText(String.format("客户: %s",
					booking.customer_name));
			holderView2.mVisitingTimeText.setText(String.format("预约时间: %s",
					booking.created_at));
			holderView2.mBrokerNameText.setText(booking.broker_name);
			holderView2.mHouseIdText.setText(String.format("%s栋%s",TextUtil.getFilter(booking.building_number),
					TextUtil.getFilter(booking.room_number)));
		}
		return convertView;
	}

	/**
	 * Hides the confirm text, then shows it only for customer-service and developer accounts; with
	 * no account it stays hidden.
	 */
	private void setSureText(TextView sureText) {
		sureText.setVisibility(View.GONE);
		if (GlobalVarData.getInstance().getAccount() != null) {
			Account account = GlobalVarData.getInstance().getAccount();
			switch (account.roleid) {
			case Account.CUSTOMER_SERVICE_ROLE:
				sureText.setText(R.string.booking);
				sureText.setVisibility(View.VISIBLE);
				break;
			case Account.DEVELOPER_ROLE:
				sureText.setText(R.string.booking);
				sureText.setVisibility(View.VISIBLE);
				break;
			
			default:
				break;
			}

		}

	}

	public View fillBrokerView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_booking, parent, false);
			holderView = new HolderView(convertView);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		

		final Booking booking = mList.get(position);
		holderView.setBooking(booking);
		if (booking != null) {
			holderView.mNameText.setText(TextUtil.getFilter(booking.name));
			holderView.mHourseNameText.setText(String.format("%s%s栋%s",
					TextUtil.getFilter(booking.project_name), 
					TextUtil.getFilter(booking.building_number),
					TextUtil.getFilter( booking.room_number)));
		}
		if (GlobalVarData.getInstance().isBrokerRole()) {
			holderView.mCallImage.setVisibility(View.VISIBLE);
		} else {
			holderView.mCallImage.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	public View fillHeaderView(int position, View convertView, ViewGroup parent) {
		// Inflates a new header view on every call and ignores convertView, so header rows are
		// never reused.
		convertView = inflater.inflate(R.layout.item_header, parent, false);
		TextView headerNameText = (TextView) convertView
				.findViewById(R.id.header_text_name);
		Booking booking = mList.get(position);
		if (booking != null) {
			headerNameText.setText(booking.project_name);
		}
		return convertView;
	}

	/**
	 * Empties only mList; mOldList keeps its bookings until the next setList.
	 */
	public void clear() {
		if (mList != null) {
			mList.clear();
		}
		notifyDataSetChanged();
	}

	class HolderView2 {
		@InjectView(R.id.appointment_text_customer_name)
		TextView mCustomerNameText;
		@InjectView(R.id.appointment_text_sure)
		TextView mSureText;
		@InjectView(R.id.appointment_text_broker_name)
		TextView mBrokerNameText;
		@InjectView(R.id.appointment_text_visiting_time)
		TextView mVisitingTimeText;
		@InjectView(R.id.appointment_text_house_id)
		TextView mHouseIdText;
		/**
		 * Set on each bind, so a reused holder points at the booking of the row it currently
		 * shows.
		 */
		public Booking booking;

		public HolderView2(View view) {
			ButterKnife.inject(this, view);
		}

		public void setBooking(Booking booking) {
			this.booking = booking;
		}

		@OnClick(R.id.appointment_text_broker_name)
		public void callPhone() {

			// Unlike the broker-row handler, this one only checks that a booking is bound, not
			// that the broker name is filled.
			if (booking != null) {
				CallPhoneDailog callPhoneDailog = new CallPhoneDailog();
				callPhoneDailog.showDialogDecode(mContext, booking.broker_name,
						booking.broker_cellphone);
			}
		}

		@OnClick(R.id.appointment_text_sure)
		public void onSureClick() {
			final NiftyDialogBuilder builder = new NiftyDialogBuilder(mContext);
			builder.withDialogColor(mContext.getResources().getColor(
					R.color.theme_color));
			if (booking != null) {
				builder.withTitle(String.format("%s栋%s",TextUtil.getFilter(booking.building_number),
						TextUtil.getFilter(booking.room_number)));
			}

			// Button 1 only closes the dialog; button 2 closes it and then sends the confirmation
			// through booking().
			builder.setButton1Click(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					builder.dismiss();
				}
			});

			builder.setButton2Click(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					builder.dismiss();
					booking();
				}
			});
			builder.withButton1Text(mContext.getResources()
					.getString(R.string.cancle));
			builder.withButton2Text(mContext.getResources()
					.getString(R.string.ok));
			builder.withMessage(String.format("确认要下定吗？"));
			builder.show();
		}

		public void booking() {
			// The row may be rebound to another booking before the answer comes: keep this one.
			final Booking booking = this.booking;
			if (booking != null) {
				JsonArray jsonArray = new JsonArray();
				JsonObject object = new JsonObject();
				object.addProperty("appointment_id", booking.id + "");
				object.addProperty("amount", "5000");
				jsonArray.add(object);
				// The request is sent with booking.id. On success the booking is taken out of both
				// lists, matched by Booking's equals, and mList is rebuilt from mOldList, so the
				// header of a project with no bookings left disappears.
				new BookingApi().confirm(booking.id, new TxhHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						if (mList != null && mList.contains(booking)) {
							mList.remove(booking);
						}
						if (mOldList != null && mOldList.contains(booking)) {
							mOldList.remove(booking);
						}
						// Rebuilding replaces mList, so the removal from mList above matters only
						// when sortBooking does nothing, as it does for the broker role.
						sortBooking(mOldList);
						notifyDataSetChanged();
					}

					@Override
					public void onFailureMessage(int statusCode, String message, Throwable throwable) {
						// An empty message shows no toast.
						if (!TextUtil.isEmptyString(message)) {
							ToastUtil.show(mContext, message);
						}
					}
				});
			}
		}
	}

	class HolderView {
		@InjectView(R.id.booking_text_name)
		TextView mNameText;
		@InjectView(R.id.booking_text_hoursename)
		TextView mHourseNameText;
		@InjectView(R.id.booking_img_call)
		ImageView mCallImage;
		public Booking mBooking;

		public HolderView(View view) {
			ButterKnife.inject(this, view);
		}

		public void setBooking(Booking booking) {
			this.mBooking = booking;
		}

		@OnClick(R.id.booking_img_call)
		public void onCallPhone() {

			// Nothing happens when the booking or its name is missing, so the dialog never opens
			// with a blank name.
			if (mBooking != null && !TextUtils.isEmpty(mBooking.name)) {
				CallPhoneDailog callPhoneDailog = new CallPhoneDailog();
				callPhoneDailog.showDialogDecode(mContext, mBooking.name,
						mBooking.cellphone);
			}
		}
	}

}
