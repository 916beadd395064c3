package com.dorvetec.txh.custom.swipe.adapters;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvetec.txh.custom.swipe.SwipeLayout;
import com.dorvetec.txh.custom.swipe.interfaces.SwipeAdapterInterface;

/**
 * Rows are made once by generateView and filled by fillValues on every getView. A reused row is
 * closed before it is filled again.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

    private final List<SwipeLayout> mSwipeLayouts = new ArrayList<SwipeLayout>();

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            SwipeLayout swipe = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            if (swipe != null) {
                mSwipeLayouts.add(swipe);
            }
        } else {
            SwipeLayout swipe = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            if (swipe != null) {
                swipe.close(false);
            }
        }
        fillValues(position, v);
        return v;
    }

    public void closeAllItem() {
        for (SwipeLayout swipe : mSwipeLayouts) {
            swipe.close();
        }
    }
}
