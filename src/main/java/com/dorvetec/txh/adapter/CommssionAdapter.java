/*
 * Shows nine commission values from the global commission record as three sticky-header groups of
 * three: unpaid, paid and total. initData builds the rows and the three header titles in the same
 * order. getHeaderId maps each position to its group, and getHeaderView also uses that id as an
 * index into the titles. With no commission record every value is "0".
 */
package com.dorvetec.txh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.Commission;
import com.dorvetec.txh.custom.stickylistheaders.StickyListHeadersAdapter;
import com.dorvetec.txh.data.GlobalVarData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommssionAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {
	private final Context mContext;
	private List<Item> mItems;
	private LayoutInflater mInflater;
	private List<String> headers;
	private DecimalFormat df=new DecimalFormat("#0.0");

	public CommssionAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		initData();
	}

	/**
	 * Public, so the rows can be rebuilt from the current record, but it does not notify the list
	 * itself.
	 */
	public void initData() {
		mItems = new ArrayList<Item>();
		// Each group repeats the three labels commission1 to commission3, so a row's group comes
		// only from its position.
		if (GlobalVarData.getInstance().getCommission() == null) {
			// 无佣金数据时填充0
			mItems.add(new Item(mContext.getString(R.string.commission1),
					"0"));
			mItems.add(new Item(mContext.getString(R.string.commission2),
					"0"));
			mItems.add(new Item(mContext.getString(R.string.commission3),
					"0"));

			mItems.add(new Item(mContext.getString(R.string.commission1),
					"0"));
			mItems.add(new Item(mContext.getString(R.string.commission2),
					"0"));
			mItems.add(new Item(mContext.getString(R.string.commission3),
					"0"));

			mItems.add(new Item(mContext.getString(R.string.commission1),
					"0"));
			mItems.add(new Item(mContext.getString(R.string.commission2),
					"0"));
			mItems.add(new Item(mContext.getString(R.string.commission3),
					"0"));
		} else {

			Commission commission = GlobalVarData.getInstance()
					.getCommission();
			// Concatenating with an empty string turns each field into its string form for the
			// value column.
			mItems.add(new Item(mContext.getString(R.string.commission1),
					"" + (commission.unpaid_commission1)));
			mItems.add(new Item(mContext.getString(R.string.commission2),
					"" + (commission.unpaid_commission2)));
			mItems.add(new Item(mContext.getString(R.string.commission3),
					"" + (commission.unpaid_commission3)));

			mItems.add(new Item(mContext.getString(R.string.commission1),
					"" + (commission.paid_commission1)));
			mItems.add(new Item(mContext.getString(R.string.commission2),
					"" + (commission.paid_commission2)));
			mItems.add(new Item(mContext.getString(R.string.commission3),
					"" + (commission.paid_commission3)));
			
			mItems.add(new Item(mContext.getString(R.string.commission1),
					"" + (commission.commission1)));
			mItems.add(new Item(mContext.getString(R.string.commission2),
					"" + (commission.commission2)));
			mItems.add(new Item(mContext.getString(R.string.commission3),
					"" + (commission.commission3)));
		}

		// Header order has to follow the row order above: index 0 unpaid, 1 paid, 2 total,
		// matching the ids from getHeaderId.
		headers = new ArrayList<String>();
		headers.add(mContext.getResources().getString(R.string.item_unpaid_commission));
		headers.add(mContext.getResources().getString(R.string.item_paid_commission));
		headers.add(mContext.getResources().getString(R.string.item_total_commission));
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_report_value, parent,
					false);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.valueText = (TextView) convertView
					.findViewById(R.id.text_value);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Item item = mItems.get(position);
		holder.text.setText(item.text);
		holder.valueText.setText(item.value);
		// Positions 2 and 5 are the last rows of the first two groups, so their divider is hidden
		// where a header follows. Position 8, the last row, keeps its line.
		if (position == 2 || position == 5) {
			holder.line.setVisibility(View.INVISIBLE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		final HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.item_header, parent, false);
			holder.text = (TextView) convertView
					.findViewById(R.id.header_text_name);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Example: position 4 gives header id 1, so the paid-commission title is shown.
		holder.text.setText(headers.get((int) getHeaderId(position)));
		return convertView;
	}

	/**
	 * Remember that these have to be static, postion=1 should always return the
	 * same Id that is.
	 */
	@Override
	public long getHeaderId(int position) {
		// Ids depend only on position, since rows with equal ids share one header. Any position
		// above 5, including ones past the ninth row, falls into group 2.
		if (position <= 2) {
			return 0;
		} else if (position <= 5) {
			return 1;
		} else {
			return 2;
		}
	}

	class HeaderViewHolder {
		TextView text;
	}

	class ViewHolder {
		TextView text;
		TextView valueText;
		View line;
	}

	class Item {
		String text;
		String value;

		public Item(String text, String value) {
			this.text = text;
			this.value = value;
		}
	}

}
