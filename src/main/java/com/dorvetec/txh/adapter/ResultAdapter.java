/*
 * Shows a fixed eight-row summary under four sticky section headers, taking its figures from the
 * Result held by the GlobalVarData singleton. initData, run by the constructor, builds the rows
 * and headers, and calling it again rebuilds them from the current Result. getHeaderId groups the
 * rows into sections, and getView hides the divider under the last row of each section except the
 * final one.
 */
package com.dorvetec.txh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.Result;
import com.dorvetec.txh.custom.stickylistheaders.StickyListHeadersAdapter;
import com.dorvetec.txh.data.GlobalVarData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ResultAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private DecimalFormat df = new DecimalFormat("#0.0");
	private final Context mContext;
	private List<String> headers;
	private List<Item> mItems;
	private LayoutInflater mInflater;

	public ResultAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		initData();
	}

	public void initData(){
		mItems = new ArrayList<ResultAdapter.Item>();
		// With no Result available every figure shows as "0", so the rows and sections keep the
		// same layout.
		if(GlobalVarData.getInstance().getResult()==null){
			mItems.add(new Item("导入客户", "0"));
			mItems.add(new Item("关注房源", "0"));
			mItems.add(new Item("已预约", "0"));
			mItems.add(new Item("已看房", "0"));
			mItems.add(new Item("已过期", "0"));
			mItems.add(new Item("已下定", "0"));
			mItems.add(new Item("已成交", "0"));
			mItems.add(new Item("成交额", "0"));
		}else{
			Result mResult = GlobalVarData.getInstance().getResult();
			// Appending "" turns each field into text; the row order here has to match the
			// position ranges in getHeaderId and getView.
			mItems.add(new Item("导入客户", mResult.customer_count+""));
			mItems.add(new Item("关注房源", mResult.related_count+""));
			mItems.add(new Item("已预约", mResult.appointment_count+""));
			mItems.add(new Item("已看房", mResult.visiting_count+""));
			mItems.add(new Item("已过期", mResult.expired_count+""));
			mItems.add(new Item("已下定", mResult.booking_count+""));
			mItems.add(new Item("已成交", mResult.deal_count+""));
			mItems.add(new Item("成交额", mResult.deal_sum+""));
		}
		headers = new ArrayList<String>();
		headers.add("客户");
		headers.add("看房");
		headers.add("下定");
		headers.add("成交");
	}

	@Override
	public int getCount() {
		return mItems.size();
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_report_value, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.valueText = (TextView) convertView.findViewById(R.id.text_value);
			holder.line = convertView.findViewById(R.id.line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Item item = mItems.get(position);
		holder.text.setText(item.text);
		holder.valueText.setText(item.value);
		// Positions 1, 4 and 5 are the last rows of the first three sections, so no divider is
		// drawn beneath them.
		if(position==1||position==4||position==5){
			holder.line.setVisibility(View.INVISIBLE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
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
		holder.text.setText(headers.get((int) getHeaderId(position)));

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows 0-1 map to header 0, rows 2-4 to header 1, row 5 alone to header 2 and rows 6-7 to
		// header 3; for example, position 3 shows the second header.
		return position<=1?0:position<=4?1:position<=5?2:3;
	}

	class Item {
		public Item(String text, String value) {
			this.text = text;
			this.value = value;
		}

		String text;
		String value;
	}

	class HeaderViewHolder {
		TextView text;
	}

	class ViewHolder {
		TextView text;
		TextView valueText;
		View line;
	}
}
