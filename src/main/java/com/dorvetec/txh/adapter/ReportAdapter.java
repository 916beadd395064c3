/*
 * Flattens report or commission figures into one list of label/value rows for a sticky-header
 * list. Each of the four loaders rebuilds headers and mItems and sets headerType. getHeaderId
 * reads headerType to map a row position to an index in headers, and getHeaderView shows the title
 * at that index. Rows whose Item type is HEADER_TYPE or COUNT_TYPE get their own view types, so
 * getView inflates and recycles section-title rows apart from value rows.
 */
package com.dorvetec.txh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.Commission;
import com.dorvetec.txh.bean.Result;
import com.dorvetec.txh.custom.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	/**
	 * Rows per project or commission in the list loaders; getHeaderId divides by it for headerType
	 * 0 and 2, so it has to equal the ten rows each loop adds.
	 */
	public int ITEM = 10;
	/**
	 * Selects the position-to-header mapping in getHeaderId: 0 is a project list, 1 a single
	 * result, 2 a commission list and 3 a single commission.
	 */
	public int headerType = 0;
	private final Context mContext;
	private List<String> headers;
	private List<Item> mItems;
	private LayoutInflater mInflater;

	public ReportAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Each non-null Result gets one sticky header, named by its project, followed by ten rows:
	 * three in-list section titles and seven values. A null list leaves the previous data
	 * untouched. headerType is only set inside the loop, so a list of only nulls empties the rows
	 * but keeps the old mode.
	 */
	public void initData(List<Result> mReports){
		if(mReports!=null){
			headers = new ArrayList<String>();
			mItems = new ArrayList<ReportAdapter.Item>();
			for(Result mResult : mReports){
				if(mResult!=null){
					headerType = 0;
					headers.add(mResult.project_name);
					mItems.add(new Item("看房", Item.HEADER_TYPE));
					mItems.add(new Item("已约预",mResult.appointment_count));
					mItems.add(new Item("已看房",mResult.visiting_count));
					mItems.add(new Item("下定", Item.HEADER_TYPE));
					mItems.add(new Item("已下定",mResult.booking_count));
					mItems.add(new Item("定金金额",mResult.booking_sum));
					mItems.add(new Item("成交", Item.HEADER_TYPE));
					mItems.add(new Item("已成交（套）",mResult.deal_count));
					mItems.add(new Item("平方",mResult.deal_area_sum));
					mItems.add(new Item("成交额",mResult.deal_sum));
				}
			}
		}
	}

	/**
	 * In single-result mode the three sections become sticky headers instead of title rows, which
	 * leaves seven value rows that getHeaderId splits as 2, 2 and 3.
	 */
	public void initData(Result mResult){
		if(mResult!=null){
			headers = new ArrayList<String>();
			mItems = new ArrayList<ReportAdapter.Item>();
			headerType = 1;
			headers.add("看房");
			mItems.add(new Item("已约预",mResult.appointment_count));
			mItems.add(new Item("已看房",mResult.visiting_count));
			headers.add("下定");
			mItems.add(new Item("已下定",mResult.booking_count));
			mItems.add(new Item("定金金额",mResult.booking_sum));
			headers.add("成交");
			mItems.add(new Item("已成交（套）",mResult.deal_count));
			mItems.add(new Item("平方",mResult.deal_area_sum));
			mItems.add(new Item("成交额",mResult.deal_sum));
		}
	}

	/**
	 * Each commission also adds exactly ten rows: two section rows, six values and two subtotals.
	 * This matches ITEM, which getHeaderId also divides by for headerType 2.
	 */
	public void initCommissionData(List<Commission> mCommissions){
		// As with the Result list loader, a null list keeps the old rows; none of the loaders
		// calls notifyDataSetChanged.
		if(mCommissions!=null){
			headers = new ArrayList<String>();
			mItems = new ArrayList<ReportAdapter.Item>();
			for(Commission mCommission : mCommissions){
				if(mCommission!=null){
					headerType = 2;
					headers.add(mCommission.project_name);
					mItems.add(new Item("待结算", Item.HEADER_TYPE));
					mItems.add(new Item("关注佣金",mCommission.unpaid_commission1));
					mItems.add(new Item("看房佣金",mCommission.unpaid_commission2));
					mItems.add(new Item("成交佣金",mCommission.unpaid_commission3));
					mItems.add(new Item("小结",mCommission.unpaid_commission_sum,Item.COUNT_TYPE));

					mItems.add(new Item("已结算", Item.HEADER_TYPE));

					mItems.add(new Item("关注佣金",mCommission.paid_commission1));
					mItems.add(new Item("看房佣金",mCommission.paid_commission2));
					mItems.add(new Item("成交佣金",mCommission.paid_commission3));
					mItems.add(new Item("小结",mCommission.paid_commission_sum,Item.COUNT_TYPE));

				}
			}
		}
	}

	/**
	 * In single-commission mode the unpaid and paid groups are the two headers, each with four
	 * rows ending in a COUNT_TYPE subtotal, so positions 0-3 fall under header 0 and positions 4-7
	 * under header 1.
	 */
	public void initCommissionData(Commission mCommission){
		if(mCommission!=null){
			headers = new ArrayList<String>();
			mItems = new ArrayList<ReportAdapter.Item>();
			if(mCommission!=null){
				headerType = 3;
				headers.add("待结算");
				mItems.add(new Item("关注佣金",mCommission.unpaid_commission1));
				mItems.add(new Item("看房佣金",mCommission.unpaid_commission2));
				mItems.add(new Item("成交佣金",mCommission.unpaid_commission3));	
				mItems.add(new Item("小结",mCommission.unpaid_commission_sum,Item.COUNT_TYPE));

				headers.add("已结算");

				mItems.add(new Item("关注佣金",mCommission.paid_commission1));
				mItems.add(new Item("看房佣金",mCommission.paid_commission2));
				mItems.add(new Item("成交佣金",mCommission.paid_commission3));
				mItems.add(new Item("小结",mCommission.paid_commission_sum,Item.COUNT_TYPE));
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Items built with two arguments keep type 0 and become plain value rows.
		Item mItem = mItems.get(position);
		if(mItem.type==Item.HEADER_TYPE){
			return 1;
		}
		if(mItem.type==Item.COUNT_TYPE){
			return 2;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		switch (getItemViewType(position)) {
		case 0:
		case 2:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_report_value, parent, false);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.valueText = (TextView) convertView.findViewById(R.id.text_value);
				holder.layout = (FrameLayout)convertView.findViewById(R.id.layout);
				holder.line = convertView.findViewById(R.id.line);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Item item = mItems.get(position);
			holder.text.setText(item.text);
			holder.valueText.setText(item.value);
			// Hides the divider on rows at positions 10, 20 and so on.
			if(position>0&&position%ITEM==0){
				holder.line.setVisibility(View.INVISIBLE);
			}else{
				holder.line.setVisibility(View.VISIBLE);
			}
			// Both backgrounds are set because a recycled value view may have shown a subtotal
			// before.
			if(getItemViewType(position)==2){
				holder.layout.setBackgroundResource(R.color.total_color);
			}else{
				holder.layout.setBackgroundResource(R.color.white);
			}
			break;
		case 1:
			HeaderViewHolder holderTitle;
			if(convertView==null){
				holderTitle = new HeaderViewHolder();
				convertView = mInflater.inflate(R.layout.item_title, parent, false);
				holderTitle.text = (TextView) convertView.findViewById(R.id.header_text_name);		
				convertView.setTag(holderTitle);
			}else{
				holderTitle = (HeaderViewHolder) convertView.getTag();
			}
			Item itemTitle = mItems.get(position);
			holderTitle.text.setText(itemTitle.text);
			break;
		default:
			break;
		}


		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.item_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.header_text_name);

			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// When headers is empty, as after loading an empty list, getHeaderId gives 0 and the title
		// is blanked rather than read out of range.
		if((int) getHeaderId(position)<headers.size()){
			holder.text.setText(headers.get((int) getHeaderId(position)));
		}else{
			holder.text.setText("");
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		if(headerType==0){
			// In list modes a position's header is its block number; for example, position 23 / 10
			// = 2, which is the third project.
			return (headers==null||headers.size()==0?0:position/ITEM);
		}
		if(headerType==1){
			// Single-result rows 0-1 fall under the first header, 2-3 under the second and 4-6
			// under the third.
			if(position<=1){
				return 0;
			}
			if(position>1&&position<=3){
				return 1;
			}
			return 2;
		}
		if(headerType==2){
			return (headers==null||headers.size()==0?0:position/ITEM);
		}
		// The remaining mode, headerType 3, puts four rows under each header.
		if(position<=3){
			return 0;
		}
		return 1;
	}

	/**
	 * type is 0 for value rows, HEADER_TYPE for in-list section titles and COUNT_TYPE for subtotal
	 * rows drawn on a highlighted background; title Items carry no value.
	 */
	class Item {

		public static final int HEADER_TYPE = 1;
		public static final int COUNT_TYPE = 2;
		int type;
		String text;
		String value;

		public Item(String text, String value) {
			this.text = text;
			this.value = value;
		}
		public Item(String text, String value, int type) {
			this.text = text;
			this.value = value;
			this.type = type;
		}
		public Item(String text, int type) {
			this.text = text;
			this.type = type;
		}
	}

	class HeaderViewHolder {
		TextView text;
	}

	class ViewHolder {
		TextView text;
		TextView valueText;
		FrameLayout layout;
		View line;
	}
}
