/*
 * Feeds a list of deals to a ListView, using one of two row layouts chosen by the account role
 * that GlobalVarData reports. For brokers, setList copies the deals as they are and each row is an
 * item_deal row bound through Holder. For other roles, setList keeps the raw deals in mOldList,
 * and sortDeal rebuilds mList as sorted deals with a header entry before each project group.
 * getItemViewType maps these cases to 0, 1 and 2, and getView sends each row to the matching fill
 * method. Confirming a deal from a HolderView2 row calls DealApi; on success the deal is removed
 * and the groups are rebuilt from mOldList.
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

import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.Deal;
import com.dorvetec.txh.bean.event.AppointmentEvent;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.CallPhoneDailog;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.DealDialogBuilder;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.Effectstype;
import com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.Account;
import com.dorvetec.txh.http.api.DealApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.DealComparatorUtil;
import com.dorvetec.txh.tool.TextUtil;
import com.dorvetec.txh.tool.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DealAdapter extends BaseAdapter {

	protected Context mContext;
	protected List<Deal> mList = null;
	private LayoutInflater inflater;
	private List<Deal> mOldList = null; //用于成交后重新排序
	/**
	 * Chooses the commission line in broker rows: 1 shows the commission that can be earned, 4
	 * shows the commission already earned, and any other value hides the line.
	 */
	private int status = 0;

	public DealAdapter(Context context) {
		super();
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	public void setStatus(int status){
		this.status = status;
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	/**
	 * setList does not call notifyDataSetChanged, so the caller must refresh the list. For
	 * non-broker roles, the caller's own list, not the copy, is passed to sortDeal.
	 */
	public void setList(List<Deal> list) {
		if (mList == null) {
			mList = new ArrayList<Deal>();
		} else {
			mList.clear();
		}
		if (null != list) {
			// The role is read again on each call. setList, sortDeal and getItemViewType each
			// assume it has not changed between calls.
			if(GlobalVarData.getInstance().isBrokerRole()){
				mList.addAll(list);
			}else{
				if(mOldList == null){
					mOldList = new ArrayList<Deal>();
				}
				else{
					mOldList.clear();
				}
				mOldList.addAll(list);
	            sortDeal(list);
			}
		}
	}
	
	// 按项目分组，每组前插入一个header项
	private void sortDeal(List<Deal> list){
		// The role is checked again here because onSuccess calls sortDeal directly.
		if(!GlobalVarData.getInstance().isBrokerRole()){
			DealComparatorUtil.sort(list);
			String project = null;
			List<Deal> headList = new ArrayList<>();
			for(Deal deal : list){
				// Headers rely on the sort placing deals of the same project next to each other.
				// For example, sorted projects A, A, B give [header A, A, A, header B, B]. If a
				// project appears again later in the list, it gets a second header.
				if(project == null || !project.equals(deal.project_name == null ? "" : deal.project_name)){
					Deal headDeal = new Deal();
					// A type of 1 marks a header. getItemViewType treats any deal whose type is
					// not 0 as a header.
					headDeal.type = 1;
					headDeal.project_name = deal.project_name;
					headList.add(headDeal);
					project = deal.project_name;
					// Mapping null to "" keeps the equals call from throwing, and adjacent deals
					// with a null name share one header.
					if(project == null){
						project = "";
					}
				}
				headList.add(deal);
			}
			// mList is replaced by a new list. mOldList still holds only real deals, with no
			// headers.
			mList = headList;
		}
	}
	@Override
	public int getItemViewType(int position) {
		if(GlobalVarData.getInstance().isBrokerRole()){
			return 0;
		}
		Deal deal = mList.get(position);
		if(deal.type == 0){
			return 1;
		}
		return 2;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	public Object getItem(int position) {
		if (mList != null && mList.size() > position) {
			return mList.get(position);
		}
		return null;
	}

	public long getItemId(int i) {

		return i;
	}

	/**
	 * ListView passes back a convertView only from the same view type, so the tag cast in each
	 * fill method finds the holder that method set. Any other type leaves convertView unchanged.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		int mType = getItemViewType(position);
		switch (mType) {
		case 0:
			// 经纪人
			convertView = fillBrokerView(position, convertView, parent);
			break;
		case 1:
			//非经纪人
			convertView = fillNoBrokerView(position, convertView, parent);
			break;
		case 2:
			//header视图
			convertView = fillHeaderView(position, convertView, parent);
		}

		return convertView;
	}

	public View fillHeaderView(int position, View convertView, ViewGroup parent) {
		// Header rows inflate a new view on every call and ignore convertView.
		convertView = inflater.inflate(R.layout.item_header, parent, false);
		TextView mNameText = (TextView) convertView.findViewById(R.id.header_text_name);
		Deal deal = mList.get(position);
		if (null != deal) {
			mNameText.setText(deal.project_name);
		}
		return convertView;
	}
	
	public View fillBrokerView(int position, View convertView, ViewGroup parent) {
		Holder holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_deal, parent, false);
			holderView = new Holder(convertView);
			convertView.setTag(holderView);
		} else {
			holderView = (Holder) convertView.getTag();
		}
		Deal deal = mList.get(position);
		// The holder keeps the bound deal, so its click handler acts on the deal now shown in a
		// recycled row.
		holderView.setDeal(deal);
		if (null != deal) {
			holderView.mNameText.setText(deal.name);
			// For example, project "X", building "3" and room "1201" give "X3栋1201".
			holderView.mHourseNameText.setText(String.format("%s%s栋%s", deal.project_name, deal.building_number,
					deal.room_number));
			if(status == 1){
				holderView.mCommissionText.setVisibility(View.VISIBLE);
				holderView.mCommissionText.setText(String.format("成交可获得佣金%s", deal.commission3));
			}else if(status == 4){
				holderView.mCommissionText.setVisibility(View.VISIBLE);
				holderView.mCommissionText.setText(String.format("已获得佣金%s", deal.commission3));
			}else{
				holderView.mCommissionText.setVisibility(View.GONE);
			}
		}
		
		if(GlobalVarData.getInstance().isBrokerRole()){
			holderView.mCallImage.setVisibility(View.VISIBLE);
		}else{
			holderView.mCallImage.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	
	public View fillNoBrokerView(int position, View convertView, ViewGroup parent) {
		HolderView2 holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_booking2, parent, false);
			holderView = new HolderView2(convertView);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView2) convertView.getTag();
		}
		Deal deal = mList.get(position);
		holderView.setDeal(deal);
		// setSureText runs before the null check, so a recycled row always has its button
		// visibility reset.
		setSureText(holderView.mSureText);
		if (null != deal) {
			holderView.mCustomerNameText.setText(String.format("客户: %s", deal.customer_name));
			holderView.mVisitingTimeText.setText(String.format("预约时间: %s", deal.created_at));
			holderView.mBrokerNameText.setText(deal.broker_name);
			holderView.mHouseIdText.setText(String.format("%s栋%s", TextUtil.getFilter(deal.building_number),TextUtil.getFilter(deal.room_number)));
		}
		
		return convertView;
	}
	
	/**
	 * The button is hidden first and shown, labelled with R.string.deal, only for customer-service
	 * or developer accounts. With no account, or any other role, it stays hidden.
	 */
	private void setSureText(TextView sureText){
		sureText.setVisibility(View.GONE);
		if(GlobalVarData.getInstance().getAccount() != null){
			Account account = GlobalVarData.getInstance().getAccount();
			switch (account.roleid) {
			case Account.CUSTOMER_SERVICE_ROLE:
				sureText.setText(R.string.deal);
				sureText.setVisibility(View.VISIBLE);
				break;
			case Account.DEVELOPER_ROLE:
				sureText.setText(R.string.deal);
				sureText.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * An inner class, so its click handler can use the adapter's mContext.
	 */
	class Holder {
		public Deal mDeal;

		@InjectView(R.id.deal_img_call)
		ImageView mCallImage;
		@InjectView(R.id.deal_text_name)
		TextView mNameText;
		@InjectView(R.id.deal_text_commission)
		TextView mCommissionText;
		@InjectView(R.id.deal_text_hoursename)
		TextView mHourseNameText;

		public Holder(View view) {
			ButterKnife.inject(this, view);

		}

		public void setDeal(Deal deal) {
			mDeal = deal;
		}

		@OnClick(R.id.deal_img_call)
		public void onCallPhone() {
			// The call dialog opens only when the bound deal has a customer cellphone.
			if(mDeal != null && !TextUtils.isEmpty(mDeal.customer_cellphone)){
				new CallPhoneDailog().showDialogDecode(mContext, mDeal.customer_name, mDeal.customer_cellphone);
			}
		}
	}

	class HolderView2 {
		public Deal deal;
		/**确定*/
		@InjectView(R.id.appointment_text_sure)
		TextView mSureText;
		@InjectView(R.id.appointment_text_house_id)
		TextView mHouseIdText;
		@InjectView(R.id.appointment_text_visiting_time)
		TextView mVisitingTimeText;
		@InjectView(R.id.appointment_text_customer_name)
		TextView mCustomerNameText;
		@InjectView(R.id.appointment_text_broker_name)
		TextView mBrokerNameText;
		
		public HolderView2(View view) {
			ButterKnife.inject(this, view);
		}

		public void setDeal(Deal deal) {
			this.deal = deal;
		}
		
		@OnClick(R.id.appointment_text_broker_name)
		public void callPhone(){
			if(deal != null){
				new CallPhoneDailog().showDialogDecode(mContext, deal.broker_name, deal.broker_cellphone);
			}
		}
		
		@OnClick(R.id.appointment_text_sure)
		public void onSureClick(){
			// Customer-service accounts get DealDialogBuilder for this deal. Any other role gets a
			// confirm dialog, where only the OK button (button 2) calls deal().
			if(GlobalVarData.getInstance().isCustomerServiceRole()){
				DealDialogBuilder dealDialog = new DealDialogBuilder(mContext,deal);
				dealDialog.show();
				return;
			}
			final     NiftyDialogBuilder builder = new NiftyDialogBuilder(mContext);
			builder.withDialogColor(mContext.getResources().getColor(R.color.theme_color));
			builder.withTitle(mContext.getResources().getString(R.string.deal));
			builder.withEffect(Effectstype.Fadein);
			builder.setButton1Click(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					builder.dismiss();
				}
			});
			builder.setButton2Click(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The confirm dialog is dismissed before the request starts and the progress
					// dialog is requested.
					builder.dismiss();
					deal();
				}
			});
			builder.withButton1Text(mContext.getResources().getString(R.string.cancle));
			builder.withButton2Text(mContext.getResources().getString(R.string.ok));
			builder.withMessage(String.format("你确定要成交吗？"));
			
			builder.show();
		}
		
		public void deal() {
			// The row may be rebound to another deal before the answer comes: keep this one.
			final Deal deal = this.deal;
			// SHOW_DIALOG is posted before the request, and both the success and the failure
			// handler post DISMISS_DIALOG to close it.
			EventBus.getDefault().post(new AppointmentEvent(AppointmentEvent.SHOW_DIALOG));
			new DealApi().deal(deal.id, new TxhHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseStr) {
					// contains and remove find the deal through Deal equality.
					if(mList != null && mList.contains(deal)){
						mList.remove(deal);
					}
					if(mOldList != null && mOldList.contains(deal)){
						mOldList.remove(deal);
					}
					// sortDeal rebuilds mList from mOldList, so for non-broker accounts the new
					// rows come from mOldList with the deal removed.
					sortDeal(mOldList);
					notifyDataSetChanged();
					EventBus.getDefault().post(new AppointmentEvent(AppointmentEvent.DISMISS_DIALOG));
				}
				@Override
				public void onFailureMessage(int status, String message,
						Throwable throwable) {
					EventBus.getDefault().post(new AppointmentEvent(AppointmentEvent.DISMISS_DIALOG));
					// A toast is shown only when the server message is not empty.
					if(!TextUtil.isEmptyString(message)){
						ToastUtil.show(mContext, message);
					}
				}
			});

		}
	}


	/**
	 * clear empties only mList. mOldList keeps its deals.
	 */
	public void clear() {
		if (mList != null) {
			mList.clear();
		}
		notifyDataSetChanged();
	}
}
