/*
 * Extends ListAdapter so that each item position also supplies a header view, built or reused from
 * convertView, and a header id.
 */
package com.dorvetec.txh.custom.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);

}
