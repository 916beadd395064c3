/*
 * Feeds a swipeable appointment list whose rows depend on the account's role. In broker role the
 * list is shown as given and every row uses the broker layout. Otherwise setList keeps a copy of
 * the input in mOldList, and sortAppointment builds mList from sorted appointments with a header
 * row before each new project name. getItemViewType picks the layout, generateView inflates it and
 * fillValues fills it, with status and the current account deciding whether rows can swipe and
 * whether the confirm text shows. Delete and confirm both call AppointmentsApi and change the
 * lists only on success.
 */
package com.dorvetec.txh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.Appointment;
import com.dorvetec.txh.bean.event.AppointmentEvent;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.CallPhoneDailog;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.ProgressNiftyDialogBuilder;
import com.dorvetec.txh.custom.swipe.SwipeLayout;
import com.dorvetec.txh.custom.swipe.adapters.BaseSwipeAdapter;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.Account;
import com.dorvetec.txh.http.api.AppointmentsApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.AppointmentComparatorUtil;
import com.dorvetec.txh.tool.TextUtil;
import com.dorvetec.txh.tool.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AppointmentSwipAdapter extends BaseSwipeAdapter {
	/**
	 * These are the rows as displayed. In non-broker role they include header entries of type 1,
	 * so positions count headers too.
	 */
	protected List<Appointment> mList = null;
	/**
	 * Holds the appointments without headers, used in non-broker role to rebuild mList after a
	 * confirm removes an entry.
	 */
	protected List<Appointment> mOldList = null;
	protected Context mContext;
	private LayoutInflater inflater;
	/**
	 * Read at fill time by setSureText and setSwipeEnable, so rows filled before setStatus is
	 * called use the default 0.
	 */
	private int status;

	public AppointmentSwipAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	/**
	 * mList is cleared first, so a null argument leaves an empty list. In non-broker role the
	 * cleared list is then replaced by the grouped one. Neither path calls notifyDataSetChanged.
	 */
	public void setList(List<Appointment> list) {
		if (mList == null) {
			mList = new ArrayList<>();
		} else {
			mList.clear();
		}

		if (list != null) {
			if (GlobalVarData.getInstance().isBrokerRole()){
				mList.addAll(list);
			}else {
				if (mOldList == null) {
					mOldList = new ArrayList<>();
				} else {
					mOldList.clear();
				}
				mOldList.addAll(list);
				// Sorts the caller's list in place, not mOldList, which keeps the input order
				// until a confirm sorts it.
				sortAppointment(list);
			}
		}
	}

	/**
	 * Builds a new list and swaps it in instead of editing mList. For example, sorted items in
	 * projects A, A, B become header A, A1, A2, header B, B1. Each item is compared only with the
	 * previous one, so grouping relies on AppointmentComparatorUtil placing equal project names
	 * next to each other.
	 */
	private void sortAppointment(List<Appointment> list){
		if (!GlobalVarData.getInstance().isBrokerRole()){
			AppointmentComparatorUtil.sort(list);
			String project_name = null;
			List<Appointment> tempList = new ArrayList<>();
			for (Appointment appointment : list) {
				if (project_name == null || !project_name.equals(appointment.project_name)) {
					Appointment temp = new Appointment();
					temp.type = 1;
					temp.project_name = appointment.project_name;
					tempList.add(temp);
					project_name = appointment.project_name;
					if (project_name == null) {
						project_name="";
					}
				}
				tempList.add(appointment);
			}
			mList = tempList;
		}
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if (GlobalVarData.getInstance().isBrokerRole()){
			type = 0;
		}else{
			Appointment mAppointment = mList.get(position);
			type = (mAppointment.type == 0) ? 1 : 2;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Covers view types 0 to 2, although broker role only uses 0 and the other roles only use
		// 1 and 2.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		if (mList != null && mList.size() > position) {
			return mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever rows are removed or headers are rebuilt.
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = null;
		int type = getItemViewType(position);
		if (type == 0) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.item_appointment, parent, false);
		} else if (type == 1) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.item_appointment2, parent, false);
		} else {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.item_header_swip, parent, false);
		}
		return v;
	}

	/**
	 * Shows a cancelable progress dialog and asks the server to delete by id. On success it
	 * removes the entry from mList (matched with equals), refreshes and posts
	 * DELETE_APPOINTMENT_SUCCEE. On failure it only closes the dialog, so the row stays.
	 */
	public void deleteAppointment(final Appointment appointment) {
		final ProgressNiftyDialogBuilder mDialog = new ProgressNiftyDialogBuilder(
				mContext);
		mDialog.isCancelable(true);
		mDialog.isCancelableOnTouchOutside(true);
		mDialog.show();
		AppointmentsApi api = new AppointmentsApi();
		api.delete(appointment.id, new TxhHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseStr) {
				 if (mList != null && mList.contains(appointment)) {
					 mList.remove(appointment);
				 }
				 notifyDataSetChanged();
				if (mDialog != null) {
					mDialog.dismiss();
				}
				EventBus.getDefault().post(EventConstant.DELETE_APPOINTMENT_SUCCEE);
			}

			@Override
			public void onFailureMessage(int statusCode, String errorMessage, Throwable error) {
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void fillValues(int position, View convertView) {
		int type = getItemViewType(position);
		if (type == 0) {
			fillBrokerView(position, convertView);
		} else if (type == 1) {
			fillNoBrokerView(position, convertView);
		} else {
			fillHeaderView(position, convertView);
		}
	}

	/**
	 * Header rows show only project_name, but their swipe layout still goes through
	 * setSwipeEnable, so they follow the same role and status rule as other rows.
	 */
	public void fillHeaderView(int position, View convertView) {
		TextView mHeaderText = (TextView) convertView
				.findViewById(R.id.header_text_name);
		SwipeLayout swipelayout = (SwipeLayout) convertView
				.findViewById(getSwipeLayoutResourceId(position));
		setSwipeEnable(swipelayout);
		Appointment item = mList.get(position);
		if (item != null) {
			mHeaderText.setText(item.project_name);
		}
	}

	public void fillNoBrokerView(int position, View convertView) {

		SwipeLayout swipelayout = (SwipeLayout) convertView
				.findViewById(getSwipeLayoutResourceId(position));
		setSwipeEnable(swipelayout);

		// A new Holder is injected on every fill, which replaces the click listeners and ties them
		// to this position's appointment.
		Holder holder = new Holder(convertView);
		Appointment item = mList.get(position);
		holder.setAppointment(item);
		setSureText(holder.mSureText);
		if (item != null) {
			holder.mCustomerNameText.setText(String.format("客户: %s", item.customer_name));
			holder.mVisitingTimeText.setText(String
					.format("预约时间: %s", item.visiting_time));

			holder.mBrokerNameText.setText(item.broker_name);

			// For example, building "3" and room "201" give "3栋201", after each part passes
			// through TextUtil.getFilter.
			holder.mHouseIdText.setText(String.format("%s栋%s", TextUtil.getFilter(item.building_number), TextUtil.getFilter(item.room_number)));
		}
	}

	/**
	 * The text starts hidden. Developer role always sees it, customer service only when status is
	 * 1, and every other role, or no account, never does.
	 */
	private void setSureText(TextView text) {
		text.setVisibility(View.GONE);
		if (GlobalVarData.getInstance().getAccount() != null) {
			Account account = GlobalVarData.getInstance().getAccount();
			switch (account.roleid) {
			case Account.DEVELOPER_ROLE:
				text.setVisibility(View.VISIBLE);
				break;
			case Account.CUSTOMER_SERVICE_ROLE:
				if (status == 1) {
					text.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Swiping is turned off first on each call, so the result depends only on the current account
	 * and status: it is enabled only for BROKER_ROLE with status 1.
	 */
	private void setSwipeEnable(SwipeLayout swipelayout) {
		swipelayout.setSwipeEnabled(false);
		if (GlobalVarData.getInstance().getAccount() != null) {// 仅角色 3 且状态为 1 时可滑动
			Account account = GlobalVarData.getInstance().getAccount();
			switch (account.roleid) {
			case Account.BROKER_ROLE:
				if (status == 1) {
					swipelayout.setSwipeEnabled(true);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The remove button's listener captures position and reads mList again at click time, so it
	 * deletes whatever entry is at that index when tapped.
	 */
	public void fillBrokerView(final int position, View convertView) {


		final SwipeLayout swipelayout = (SwipeLayout) convertView
				.findViewById(getSwipeLayoutResourceId(position));
		setSwipeEnable(swipelayout);

		BrokerHolderView holder = new BrokerHolderView(convertView);
		Appointment item = mList.get(position);
		holder.setAppointment(item);
		if (item != null) {
			if (GlobalVarData.getInstance().isBrokerRole()){
				holder.mNameText.setText(item.name);
			}else {
				holder.mNameText.setText(item.customer_name);
			}
			holder.mVisitingTimeText.setText(item.visiting_time);

			holder.mProjectNameText.setText(String.format("%s%s栋%s",
					TextUtil.getFilter(item.project_name),
					TextUtil.getFilter(item.building_number),
					TextUtil.getFilter(item.room_number)));
		}
		convertView.findViewById(R.id.swipl_remove).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						swipelayout.close();
						Appointment item = mList.get(position);
						if (item != null) {
							deleteAppointment(item);
						}
					}
				});

		holder.mCallImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Empties mList but not mOldList, then refreshes.
	 */
	public void clear() {
		if (mList != null) {
			mList.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Row holder for the item_appointment2 layout. It keeps its appointment so the click handlers
	 * act on that row's entry.
	 */
	class Holder {
		@InjectView(R.id.appointment_text_customer_name)
		TextView mCustomerNameText;
		@InjectView(R.id.appointment_text_visiting_time)
		TextView mVisitingTimeText;
		@InjectView(R.id.appointment_text_house_id)
		TextView mHouseIdText;
		@InjectView(R.id.appointment_text_sure)
		TextView mSureText;
		@InjectView(R.id.appointment_text_broker_name)
		TextView mBrokerNameText;
		public Appointment appointment;

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}

		public void setAppointment(Appointment appointment) {
			this.appointment = appointment;
		}

		@OnClick(R.id.appointment_text_broker_name)
		public void callPhone() {
			// Does nothing when no appointment has been set; otherwise it offers to call the
			// broker's cellphone.
			if (appointment != null) {
				new CallPhoneDailog().showDialogDecode(mContext,appointment.broker_name,appointment.broker_cellphone);
			}
		}

		@OnClick(R.id.appointment_text_sure)
		public void onSureClick() {
			// Asks for confirmation in a dialog titled with the house text already shown in the
			// row. Only button 2 continues, dismissing the dialog and then calling
			// sureAppointment.
			final NiftyDialogBuilder builder = new NiftyDialogBuilder(mContext);
			builder.withDialogColor(mContext.getResources().getColor(
					R.color.theme_color));
			builder.withTitle(mHouseIdText.getText().toString());
			builder.setButton1Click(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					builder.dismiss();
				}
			});
			builder.setButton2Click(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.dismiss();
					sureAppointment();
				}
			});
			builder.withButton1Text(mContext.getResources().getString(
					R.string.cancle));
			builder.withButton2Text(mContext.getResources().getString(R.string.ok));
			builder.withMessage(String.format("确认客户是否已看房吗？"));
			builder.show();
		}

		/**
		 * Progress is shown by posting an AppointmentEvent on the EventBus rather than with a
		 * local dialog, and both outcomes post DISMISS_DIALOG. On success the entry leaves both
		 * lists and mList is rebuilt from mOldList in non-broker role, so a project whose last
		 * appointment was confirmed also loses its header.
		 */
		public void sureAppointment() {
			EventBus.getDefault().post(new AppointmentEvent(AppointmentEvent.SHOW_DIALOG));

			AppointmentsApi api = new AppointmentsApi();
			api.confirm(appointment.id, new TxhHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseStr) {
					if (mList != null && mList.contains(appointment)) {
						mList.remove(appointment);
					}
					if (mOldList != null && mOldList.contains(appointment)) {
						mOldList.remove(appointment);
					}
					sortAppointment(mOldList);
					notifyDataSetChanged();
					EventBus.getDefault().post(new AppointmentEvent(AppointmentEvent.DISMISS_DIALOG));
				}

				@Override
				public void onFailureMessage(int statusCode, String errorMessage, Throwable error) {
					EventBus.getDefault().post(new AppointmentEvent(AppointmentEvent.DISMISS_DIALOG));
					// Empty messages are skipped, so such a failure only closes the progress
					// dialog.
					if (!TextUtil.isEmptyString(errorMessage)) {
						ToastUtil.show(mContext, errorMessage);
					}
				}
			});
		}
	}

	/**
	 * 经纪人预约holder类
	 *
	 */
	class BrokerHolderView {
		@InjectView(R.id.appointment_text_name)
		TextView mNameText;
		@InjectView(R.id.appointment_text_projectname)
		TextView mProjectNameText;
		@InjectView(R.id.appointment_text_sure)
		TextView mSureText;
		@InjectView(R.id.appointment_img_call)
		ImageView mCallImage;
		@InjectView(R.id.appointment_text_time)
		TextView mVisitingTimeText;
		/**
		 * Set by fillBrokerView so onCallPhone can reach this row's entry.
		 */
		public Appointment appointment;

		public BrokerHolderView(View view) {
			ButterKnife.inject(this, view);
		}

		public void setAppointment(Appointment appointment) {
			this.appointment = appointment;
		}

		@OnClick(R.id.appointment_img_call)
		public void onCallPhone() {
			if (appointment != null && !TextUtils.isEmpty(appointment.getRealPhone())) {
				new CallPhoneDailog().showDialogDecode(mContext,appointment.name,appointment.getCustomerPhone());
			}else{
				new CallPhoneDailog().showDialogDecode(mContext,appointment.name,appointment.getCustomerPhone());
			}
		}
	}
}
