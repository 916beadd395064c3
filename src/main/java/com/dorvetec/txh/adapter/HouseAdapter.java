/*
 * Shows a list of houses in item_house rows. setList copies the given houses into the adapter's
 * own list, and getView reuses a Holder kept in the row's tag. Each bind fills the text fields,
 * loads the house photo with ImageLoader, and sets a click listener that posts a HouseSelectEvent
 * for that house on EventBus.
 */
package com.dorvetec.txh.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.House;
import com.dorvetec.txh.bean.event.HouseSelectEvent;
import com.dorvetec.txh.tool.HouseDecimalFormatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HouseAdapter extends BaseAdapter {

	protected Context mContext;
	private LayoutInflater inflater;
	private List<House> mList;

	public HouseAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * setList does not call notifyDataSetChanged, so the caller must refresh the list. A null list
	 * empties the adapter.
	 */
	public void setList(List<House> list) {
		if (mList == null) {
			mList = new ArrayList<House>();
		} else {
			mList.clear();
		}
		if (list != null) {
			mList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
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
		// Returns 0 for every row, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_house, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final House house = mList.get(position);

		// The commission string is parsed as HTML, so markup inside it is rendered.
		holder.mCommissionText.setText(Html.fromHtml(String.format("%s", house.commission_amount3)));
		holder.mSubjetText.setText(String.format("%s",house.subject));
		// The area is passed through HouseDecimalFormatUtil and given a ㎡ suffix.
		holder.mAreaText.setText(String.format("%s㎡", HouseDecimalFormatUtil.getAreaFormat(house.area)));
		holder.mTitleText.setText(String.format("%s %s栋%s", house.project_name, house.building_number,
				house.room_number));
		holder.mTotalPriceText.setText(HouseDecimalFormatUtil.getPriceFormat(house.total_price));
		// mRoomsText shows the room counts. For example, 3 bedrooms and 2
		// sitting rooms give "3房2厅".
		holder.mRoomsText.setText(String.format("%s房%s厅", house.bedrooms, house.sitting_rooms));
		ImageLoader.getInstance().displayImage(house.getPhotoUrl(),holder.mHouseImg);
		// The listener is replaced on every bind. It captures the final house, so a recycled row
		// posts the house it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new HouseSelectEvent(house));
			}
		});
		return convertView;
	}
	
	
	class Holder {
		@InjectView(R.id.house_img)
		ImageView mHouseImg;
		@InjectView(R.id.house_text_unit_price)
		TextView mRoomsText;
		@InjectView(R.id.house_item_text_totalprice)
		TextView mTotalPriceText;
		@InjectView(R.id.house_item_text_area)
		TextView mAreaText;
		@InjectView(R.id.house_item_text_title)
		TextView mTitleText;
		@InjectView(R.id.house_item_text_commission)
		TextView mCommissionText;
		@InjectView(R.id.house_item_text_subject)
		TextView mSubjetText;

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
