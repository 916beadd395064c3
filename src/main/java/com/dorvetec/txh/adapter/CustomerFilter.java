/*
 * Filters customers by name for CustomerAdapter. setList copies the full data in. Android's Filter
 * runs performFiltering off the main thread and then publishResults on it, which hands the matches
 * to one registered listener. setList and performFiltering are both synchronized on the filter, so
 * the data cannot be replaced in the middle of a scan.
 */
package com.dorvetec.txh.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import com.dorvetec.txh.bean.Customer;

import java.util.ArrayList;
import java.util.List;

public class CustomerFilter extends Filter {

    List<Customer> mData;

    OnPublishFilterResultsListener mOnPublishFilterResultsListener;

    public CustomerFilter() {
    }

    /**
     * Keeps the given list itself, without copying it. CustomerAdapter passes null here.
     */
    public CustomerFilter(List<Customer> data) {
        mData = data;
    }

    public synchronized void setList(List<Customer> list) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        if (list != null) {
            mData.addAll(list);
        }
    }

    public void setOnPublishFilterResultsListener(OnPublishFilterResultsListener listener) {
        this.mOnPublishFilterResultsListener = listener;
    }

    @Override
    protected synchronized FilterResults performFiltering(CharSequence filterText) {
        FilterResults filterResults = new FilterResults();
        if (mData != null) {

            List<Customer> resultArr = new ArrayList<Customer>();

            // Empty or null text matches nothing, not everything, so the result is an empty list
            // with count 0.
            if (!TextUtils.isEmpty(filterText)) {
                // 匹配查询
                int count = mData.size();
                for (int i = 0; i < count; i++) {
                    Customer item = mData.get(i);
                    // The match is a case-sensitive substring test. For example, "an" matches
                    // "Hanna" but not "Anna". Entries equal to one already added are skipped, and
                    // a customer with a null name never matches.
                    if (item.name != null && item.name.contains(filterText) && !resultArr.contains(item)) {
                        resultArr.add(item);
                    }
                }
            }

            // 将查询结果集赋给FilterResults
            filterResults.values = resultArr;
            filterResults.count = resultArr.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence,
                                  FilterResults filterResults) {
        if (mOnPublishFilterResultsListener != null) {
            // values is null when no data was ever set, so the listener must handle a null list.
            mOnPublishFilterResultsListener.onPublishResults(charSequence, (List<Customer>) filterResults.values);
        }
    }

    public interface OnPublishFilterResultsListener {
        void onPublishResults(CharSequence text, List<Customer> list);
    }
}
