package com.dorvetec.txh.custom.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {

    /**
     * Returns view for wheel item
     * @param index the item index
     * @param convertView the old view for reuse
     * @param parent the parent ViewGroup
     * @return the wheel item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Returns count of wheel items
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Returns view that will be shown in the wheel if there is no items.
     * Can be null.
     * @param convertView the old view for reuse
     * @param parent the parent ViewGroup
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the observer
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
