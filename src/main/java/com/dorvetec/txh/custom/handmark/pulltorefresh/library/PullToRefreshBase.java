/*
 * Stacks a header indicator, the refreshable view and a footer indicator vertically; indicator
 * height is the only pull feedback. onInterceptTouchEvent watches gestures until checkStartPull
 * sees a move past the slop towards an end the inner view cannot scroll past; it then takes the
 * gesture. onTouchEvent grows the indicator with the finger and, on release past mThreshold, calls
 * startRefreshing. That method locks touch handling until onRefreshComplete. mMode limits which
 * ends may pull, and only one of the two listener kinds is active at a time.
 */
package com.dorvetec.txh.custom.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrolling view T between a header and a footer indicator. Pulling down at the top or
 * up at the bottom, past a threshold, starts a refresh from that end.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * 60 dp in pixels (120 px at density 2). It is both the pull height that triggers a refresh
     * and the indicator height while refreshing.
     */
    private final int mThreshold;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private boolean mPulling;
    /**
     * Which indicator the current pull drives: true for the header, false for the footer.
     */
    private boolean mPullFromStart;
    /**
     * Re-based to the finger position when a pull starts, so the indicator grows from 0 and not
     * from the slop distance.
     */
    private float mStartY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Called from this constructor, before any subclass field initialisers have run, so
        // implementations must not depend on their own fields.
        mRefreshableView = createRefreshableView(context, attrs);
        // The inner view takes the layout's attributes but not its id, which stays on this view.
        mRefreshableView.setId(View.NO_ID);
        mHeader = createIndicator(context);
        mFooter = createIndicator(context);
        // super.addView bypasses subclass overrides such as the ScrollView one that forwards
        // children inward. Height 0 keeps the indicator hidden until a pull.
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Weight 1 gives the inner view all the height the indicators leave.
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        resetIndicators();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private TextView createIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Only one listener kind is kept: setting either clears the other.
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * Shows the refreshing header and calls the listener as a pull-down would.
     */
    public void setRefreshing() {
        if (!mRefreshing) {
            startRefreshing(true);
        }
    }

    /**
     * The caller must call this when loading ends; until then both touch methods return false and
     * pulls are ignored.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mPulling = false;
        resetIndicators();
    }

    private boolean canPullFromStart() {
        return mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
    }

    private boolean canPullFromEnd() {
        return mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH;
    }

    private void resetIndicators() {
        setIndicatorHeight(mHeader, 0);
        setIndicatorHeight(mFooter, 0);
        mHeader.setText("下拉刷新");
        mFooter.setText("上拉加载更多");
    }

    private void setIndicatorHeight(View indicator, int height) {
        // Layout params exist here because the constructor adds the indicators before
        // resetIndicators first runs.
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        lp.height = height;
        indicator.setLayoutParams(lp);
    }

    private void startRefreshing(boolean fromStart) {
        mRefreshing = true;
        TextView indicator = fromStart ? mHeader : mFooter;
        setIndicatorHeight(indicator, mThreshold);
        indicator.setText(fromStart ? "正在刷新..." : "正在加载...");
        // The single listener gets no hint of which end was pulled; only OnRefreshListener2 tells
        // the two apart.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Starts a pull when the finger has moved past the touch slop towards an end the view has
     * reached and the mode allows.
     */
    private boolean checkStartPull(float y) {
        float dy = y - mStartY;
        // canScrollVertically(-1) is false once the inner view is at its top, so a downward move
        // can pull the header; the upward case tests the bottom.
        if (dy > mTouchSlop && canPullFromStart() && !mRefreshableView.canScrollVertically(-1)) {
            mPullFromStart = true;
        } else if (dy < -mTouchSlop && canPullFromEnd()
                && !mRefreshableView.canScrollVertically(1)) {
            mPullFromStart = false;
        } else {
            return false;
        }
        mPulling = true;
        mStartY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disabled or refreshing: every touch goes straight to the inner view.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    checkStartPull(ev.getY());
                }
                break;
        }
        // Returning true steals the rest of the gesture from the inner view, which then gets
        // ACTION_CANCEL.
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This DOWN arrives only when no child took the gesture; claiming it is what lets
                // the following moves arrive here.
                mStartY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling || checkStartPull(ev.getY())) {
                    // The indicator grows at half the finger speed: 240 px past the start gives
                    // 120 px, which reaches the threshold at density 2.
                    float distance = (ev.getY() - mStartY) / 2;
                    TextView indicator = mPullFromStart ? mHeader : mFooter;
                    // Moving back past the start clamps the height to 0.
                    int height = (int) Math.max(0, mPullFromStart ? distance : -distance);
                    setIndicatorHeight(indicator, height);
                    if (mPullFromStart) {
                        indicator.setText(height >= mThreshold ? "松开刷新" : "下拉刷新");
                    } else {
                        indicator.setText(height >= mThreshold ? "松开加载" : "上拉加载更多");
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    View indicator = mPullFromStart ? mHeader : mFooter;
                    // The release decides by the indicator's height, not the finger position;
                    // short pulls collapse both indicators.
                    if (indicator.getLayoutParams().height >= mThreshold) {
                        startRefreshing(mPullFromStart);
                    } else {
                        resetIndicators();
                    }
                }
                return true;
        }
        return true;
    }
}
