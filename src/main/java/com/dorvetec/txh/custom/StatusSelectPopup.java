/*
 * Builds a single-choice ListView of each Status's text inside a full-width popup that drops down
 * under an anchor. Picks and closes reach the caller through one OnStatusListener: a pick calls
 * onItemClick and then dismisses, and the dismiss listener turns every close into dismiss().
 */
package com.dorvetec.txh.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvetec.txh.R;
import com.dorvetec.txh.bean.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of statuses with the selected one checked. A pick reports onItemClick and closes
 * the popup; every close, a pick or a touch outside, reports dismiss().
 */
public class StatusSelectPopup extends PopupWindow {

	public interface OnStatusListener {
		void onItemClick(int position);

		void dismiss();
	}

	private ListView mListView;

	public StatusSelectPopup(View anchor, List<Status> list, final OnStatusListener listener) {
		super(anchor.getContext());
		Context context = anchor.getContext();
		List<String> texts = new ArrayList<String>();
		// A null list gives an empty popup; row positions match the order of the given list, so
		// callers can index their own list with the reported position.
		if (list != null) {
			for (Status status : list) {
				texts.add(status.text);
			}
		}
		mListView = new ListView(context);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice, texts));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(position);
				// Closing here fires the OnDismissListener below, so after a pick the caller gets
				// onItemClick first and then dismiss().
				dismiss();
			}
		});
		setContentView(mListView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background goes together with outside-touchable and focusable, so a touch outside
		// the list or the back key closes the popup.
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.status_popup_bg)));
		setFocusable(true);
		setOutsideTouchable(true);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.dismiss();
			}
		});
	}

	public StatusSelectPopup setSelectIndex(int index) {
		// Single-choice mode unchecks any previously checked row. The index is a row position in
		// the given list.
		mListView.setItemChecked(index, true);
		return this;
	}

	/**
	 * Opens below the view, moved down by yOffset pixels.
	 */
	public void show(View parent, int yOffset) {
		showAsDropDown(parent, 0, yOffset);
	}
}
