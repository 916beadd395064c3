package com.dorvetec.txh.custom.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose rows are grouped in sections: each section's header stands above its first row,
 * and the header of the section at the top stays pinned over the list while the rows scroll.
 */
public class StickyListHeadersListView extends FrameLayout {

    private final ListView mList;
    private StickyListHeadersAdapter mAdapter;
    private View mStickyHeader;
    private long mStickyHeaderId;
    private boolean mStickyValid;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mStickyValid = false;
        }

        @Override
        public void onInvalidated() {
            mStickyValid = false;
        }
    };

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner list takes the layout's attributes but not its id, which stays on this view.
        mList = new ListView(context, attrs);
        mList.setId(View.NO_ID);
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                updateStickyHeader();
            }
        });
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mStickyValid = false;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            mList.setAdapter(new SectionAdapter(adapter));
        } else {
            mList.setAdapter(null);
        }
        updateStickyHeader();
    }

    private boolean startsSection(int position) {
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    private void updateStickyHeader() {
        int first = mList.getFirstVisiblePosition();
        if (mAdapter == null || mList.getChildCount() == 0 || first >= mAdapter.getCount()) {
            if (mStickyHeader != null) {
                mStickyHeader.setVisibility(View.GONE);
            }
            return;
        }
        long headerId = mAdapter.getHeaderId(first);
        if (!mStickyValid || mStickyHeaderId != headerId) {
            View header = mAdapter.getHeaderView(first, mStickyHeader, this);
            if (header != mStickyHeader) {
                if (mStickyHeader != null) {
                    removeView(mStickyHeader);
                }
                mStickyHeader = header;
                addView(header, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            }
            mStickyHeaderId = headerId;
            mStickyValid = true;
        }
        mStickyHeader.setVisibility(View.VISIBLE);
        // The next section's header pushes the pinned one up as it arrives at the top.
        int offset = 0;
        if (first + 1 < mAdapter.getCount() && startsSection(first + 1)
                && mList.getChildCount() > 1) {
            int nextTop = mList.getChildAt(1).getTop();
            if (nextTop < mStickyHeader.getHeight()) {
                offset = nextTop - mStickyHeader.getHeight();
            }
        }
        mStickyHeader.setTranslationY(offset);
    }

    /**
     * A row: the section header when the row starts a section, then the item view.
     */
    private static class SectionRow extends LinearLayout {
        View header;
        View item;

        SectionRow(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }

    private class SectionAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter mDelegate;

        SectionAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegate.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mDelegate.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mDelegate.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mDelegate.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDelegate.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SectionRow row = convertView instanceof SectionRow ? (SectionRow) convertView
                    : new SectionRow(parent.getContext());
            if (startsSection(position)) {
                View header = mDelegate.getHeaderView(position, row.header, row);
                if (header != row.header) {
                    if (row.header != null) {
                        row.removeView(row.header);
                    }
                    row.addView(header, 0);
                    row.header = header;
                }
                header.setVisibility(View.VISIBLE);
            } else if (row.header != null) {
                row.header.setVisibility(View.GONE);
            }
            View item = mDelegate.getView(position, row.item, row);
            if (item != row.item) {
                if (row.item != null) {
                    row.removeView(row.item);
                }
                row.addView(item);
                row.item = item;
            }
            return row;
        }
    }
}
