/*
 * Turns a ListView into a pull-to-refresh list with a load-more footer. A downward drag at the top
 * grows a header box; releasing it past mRefreshHeight holds the box open and calls onRefresh. A
 * tap on the footer, or a user scroll that reaches the last row, calls onLoadMore. mRefreshing and
 * mLoading block repeat calls until the caller answers with stopRefresh or stopLoadMore. The
 * header box's layout height is the only record of how far the user has pulled.
 */
package com.dorvetec.txh.custom.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header and a tap or scroll-to-bottom load-more footer.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * May be null, in which case starting a refresh or load only changes the header and footer.
     */
    private IXListViewListener mListener;

    // The header row wraps a content box whose height grows with the pull.
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private TextView mFooter;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * -1 means no position has been recorded since the last up or cancel.
     */
    private float mLastY = -1;
    /**
     * 60dp in pixels: the pull needed to arm a refresh and the height held while refreshing. With
     * density 2 this is 120px, and the footer's vertical padding is a quarter of it, 30px.
     */
    private final int mRefreshHeight;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(12);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        // Starts at height 0, so the header is collapsed. setHeaderHeight casts to
        // LinearLayout.LayoutParams, which holds because the box's parent is the LinearLayout
        // header.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so the header row takes no clicks or selection as a list item.
        addHeaderView(header, null, false);

        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, mRefreshHeight / 4, 0, mRefreshHeight / 4);
        mFooter.setText("查看更多");
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });

        // Registers the list as its own scroll listener; a later setOnScrollListener by a caller
        // replaces it and stops scroll-triggered loading.
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // getFooterViewsCount counts every footer, so mFooter is added only while the list has
        // none; this also keeps repeated enables from adding it twice.
        if (enable && getFooterViewsCount() == 0) {
            addFooterView(mFooter, null, false);
        } else if (!enable) {
            removeFooterView(mFooter);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("最后更新：" + time);
    }

    /**
     * The listener must call this when a refresh ends; until then pulls are ignored and the header
     * stays at mRefreshHeight.
     */
    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
        mHeaderHint.setText("下拉刷新");
    }

    public void stopLoadMore() {
        // Clearing the flag lets the next tap or bottom scroll load again.
        mLoading = false;
        mFooter.setText("查看更多");
    }

    private void startRefresh() {
        mRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        mHeaderHint.setText("正在刷新...");
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // While the list rests at the bottom, onScroll keeps arriving; this guard turns them into
        // a single onLoadMore.
        if (!mPullLoadEnable || mLoading) {
            return;
        }
        mLoading = true;
        mFooter.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // Clamped at 0 because an upward drag adds a negative dy.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    // A MOVE with no recorded position starts from itself, giving dy 0 for that
                    // event.
                    mLastY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Acts only with the first row showing, and either when the header is already
                // open, so upward drags can shrink it, or when the finger moves down.
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || dy > 0)) {
                    // Half the finger's travel, so the header follows with some resistance.
                    setHeaderHeight(getHeaderHeight() + (int) (dy / 2));
                    // Shows the release hint once the pull passes the threshold. With
                    // mRefreshHeight 120, a finger travel of 250px gives a header of 125px, so the
                    // hint changes.
                    mHeaderHint.setText(getHeaderHeight() > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list pinned to the top while the header's height changes under it.
                    setSelection(0);
                    // Consuming the move keeps the ListView from scrolling by the same drag.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // Example with mRefreshHeight 120: a header at 130px starts a refresh and snaps to
                // 120; one at 90px collapses to 0.
                if (!mRefreshing && getHeaderHeight() > 0) {
                    if (mPullRefreshEnable && getHeaderHeight() > mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Every event, including handled downs and ups, still reaches ListView for its own
        // scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Remembered so onScroll can tell a user-driven scroll from a layout pass.
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Only a scroll by the user reaching the footer loads more, not a layout pass.
        if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}
