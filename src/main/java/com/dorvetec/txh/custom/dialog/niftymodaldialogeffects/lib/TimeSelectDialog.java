/*
 * Bottom-anchored picker for a time, built from three wheels: day, hour and half-hour minute. init
 * sets the layout and loads the hour and minute arrays. initData, run by the constructor, builds
 * its adapters from those arrays, so init must have run first. Three index fields hold the choice,
 * kept to hours 9 to 18, with 18 allowing only :00. getSelectDate turns them into a Date that
 * titles the dialog after every scroll and goes to the listener on confirm.
 */
package com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetec.txh.R;
import com.dorvetec.txh.custom.wheel.ArrayWheelAdapter;
import com.dorvetec.txh.custom.wheel.DayArrayWheelAdapter;
import com.dorvetec.txh.custom.wheel.OnWheelScrollListener;
import com.dorvetec.txh.custom.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeSelectDialog extends NiftyDialogBuilder implements OnWheelScrollListener{

	protected WheelView mDayWheelView, mMinuteWheelView, mHourWheelView;
    private TextView mSureText;
    private TextView mTitleText;
    private DayArrayWheelAdapter mDayAdapter;
    private ArrayWheelAdapter<String> mMinuteAdapter, mHourAdapter;
    
    /**
     * mSelectHourIndex holds the hour of day itself, not the wheel item. mSelectMinuteIndex is a
     * half-hour slot, 0 for :00 and 1 for :30. mSelectDayIndex counts days from the adapter's
     * start date.
     */
    private int mSelectDayIndex = 0;
    private int mSelectHourIndex = 0;
    private int mSelectMinuteIndex = 0;

    /**
     * Formats the title with the full date, weekday name and 24-hour time in the default locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日EEEE HH:mm");
    private String title;
    private String[] minutes;
    private String[] hours;
    
    /**
     * The confirm button is the one place in this class that calls it, after dismissing; closing
     * any other way reports nothing from here.
     */
    protected OnTimeSelectListener listener = null;
    protected Context mContext;
    
    public TimeSelectDialog(Context context, String title) {
		super(context);
		mContext = context;
		this.title = title;
        initData(context);
        initEvent();
	}
    
    public void setListener(OnTimeSelectListener l) {
        listener = l;
    }
    
    @Override
	protected void init(Context context) {
		super.init(context);
		withTitle(title);
		withDuration(0);
        mLinearLayoutView.setBackgroundResource(0);
        mLinearLayoutTopView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) mLinearLayoutView.getLayoutParams();
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutparams.leftMargin = 0;
        layoutparams.rightMargin = 0;
        setCustomView(R.layout.dialog_custom_time, context);
        // These arrays must be loaded before initData builds the minute and hour adapters from
        // them.
        minutes = context.getResources().getStringArray(R.array.minute_array);
        hours = context.getResources().getStringArray(R.array.hour_array);
        withEffect(null);
        isCancelable(true);
        isCancelableOnTouchOutside(true);
	}
    
    protected void initData(Context context) {
    	mDayWheelView = (WheelView) mFrameLayoutCustomView.findViewById(R.id.dialog_time_day);
    	mMinuteWheelView = (WheelView) mFrameLayoutCustomView.findViewById(R.id.dialog_time_minute);
    	mHourWheelView = (WheelView) mFrameLayoutCustomView.findViewById(R.id.dialog_time_hour);
    	mSureText = (TextView) mFrameLayoutCustomView.findViewById(R.id.btn_ok);
    	mTitleText = (TextView) mFrameLayoutCustomView.findViewById(R.id.text_title);
        mDayAdapter = new DayArrayWheelAdapter(context);
        mMinuteAdapter = new ArrayWheelAdapter<String>(context, minutes);
        mHourAdapter = new ArrayWheelAdapter<String>(context, hours);
        mMinuteAdapter.setTextSize(16);
        mHourAdapter.setTextSize(16);
        mDayWheelView.setViewAdapter(mDayAdapter);
        mMinuteWheelView.setViewAdapter(mMinuteAdapter);
        mHourWheelView.setViewAdapter(mHourAdapter);
        calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Picks an initial slot on today, the day the wheel shows, from the current time. For
        // example, at 14:45 the hour becomes 15; at 14:20 the hour stays 14. The minute index ends
        // at 0 in every branch below.
        if (minute == 0) {
        	mSelectMinuteIndex = 0;
        }else if (minute <= 30) {
        	mSelectMinuteIndex = 1;
        	mMinuteWheelView.setCurrentItem(1);
        }else {
        	hour += 1;
        }
        mSelectHourIndex = hour;
        // The hour is clamped to 9..18. At 08:10 the pick is 09:00, at 17:40 it becomes 18:00, and
        // at 23:45 the hour 24 also becomes 18. The hour wheel item is the hour minus 1.
        if (hour <= 9) {
        	mSelectHourIndex = 9;
        	mSelectMinuteIndex = 0;
        	mMinuteWheelView.setCurrentItem(0);
        	mHourWheelView.setCurrentItem(mSelectHourIndex - 1);
        }else if (hour >= 18) {
        	mSelectHourIndex = 18;
        	mHourWheelView.setCurrentItem(mSelectHourIndex - 1);
        	mSelectMinuteIndex = 0;
        	mMinuteWheelView.setCurrentItem(0);
        }else {
        	mHourWheelView.setCurrentItem(mSelectHourIndex - 1);
        	mSelectMinuteIndex = 0;
        	mMinuteWheelView.setCurrentItem(0);
        }
        mTitleText.setText(sdf.format(getSelectDate()));
    }
    
    protected void initEvent() {
    	mSureText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	TimeSelectDialog.this.dismiss();
                if (listener != null) {
                    listener.onDismiss(getSelectDate());
                }
            }
        });
    	// All three wheels share this class as scroll listener and are told apart by view id.
    	mDayWheelView.addScrollingListener(this);
    	mMinuteWheelView.addScrollingListener(this);
    	mHourWheelView.addScrollingListener(this);
    }

    Calendar calendar;
    /**
     * Rebuilds the date on each call from the adapter's start date plus the day index, then sets
     * hour and minute. Seconds and milliseconds stay as the start date had them. Example: day
     * index 2, hour 15 and minute index 1 give the start date plus 2 days at 15:30.
     */
    private Date getSelectDate() {
    	// The midnight fields set here are overwritten by setTime below.
    	if (calendar == null) {
    		calendar = Calendar.getInstance();
    		calendar.set(Calendar.HOUR_OF_DAY, 0);
    		calendar.set(Calendar.MINUTE, 0);
    		calendar.set(Calendar.SECOND, 0);
    		calendar.set(Calendar.HOUR, 0);
    	}
		calendar.setTime(mDayAdapter.getStartDate());
		calendar.add(Calendar.DATE, mSelectDayIndex);
		int minute = mSelectMinuteIndex * 30;
		calendar.set(Calendar.HOUR_OF_DAY, mSelectHourIndex);
		calendar.set(Calendar.MINUTE, minute);
		return calendar.getTime();
    }
    
	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}
	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Each wheel is matched by its view id, so the layout ids must match these cases.
		switch (wheel.getId()) {
		case R.id.dialog_time_day:
			mSelectDayIndex = wheel.getCurrentItem();
			break;
		case R.id.dialog_time_minute:
			// A minute picked while the hour is 18 is forced back to :00. For example, scrolling
			// to :30 at hour 18 leaves 18:00.
			mSelectMinuteIndex = wheel.getCurrentItem();
			// At hour 18 or later only :00 is offered, so both wheels are moved back.
			if (mSelectHourIndex >= 18) {
	        	mSelectHourIndex = 18;
	        	mHourWheelView.setCurrentItem(mSelectHourIndex - 1, true);
	        	mSelectMinuteIndex = 0;
	        	mMinuteWheelView.setCurrentItem(0, true);
	        	mMinuteWheelView.setCurrentItem(0);
	        	mHourWheelView.setCurrentItem(mSelectHourIndex - 1, true);
	        }else if (mSelectHourIndex >= 18) {
	        	mSelectHourIndex = 18;
	        	mHourWheelView.setCurrentItem(mSelectHourIndex - 1, true);
	        	mMinuteWheelView.setCurrentItem(0);
	        	mHourWheelView.setCurrentItem(mSelectHourIndex - 1, true);
	        }
			break;
		case R.id.dialog_time_hour:
			// Hours below 9 snap to 9 and hours of 18 or more snap to 18. Every hour change resets
			// the minute to :00.
			// Item i shows hour i + 1.
			mSelectHourIndex = wheel.getCurrentItem() + 1;
			// Example: stopping on item 5 gives hour 6, which snaps to 9 with the wheel moved to
			// item 8. Item 20 gives 21, which snaps to 18 at item 17.
			if (mSelectHourIndex < 9) {
	        	mSelectHourIndex = 9;
	        	mSelectMinuteIndex = 0;
	        	mMinuteWheelView.setCurrentItem(0, true);
	        	mHourWheelView.setCurrentItem(mSelectHourIndex - 1, true);
	        }else if (mSelectHourIndex >= 18) {
	        	mSelectHourIndex = 18;
	        	mHourWheelView.setCurrentItem(mSelectHourIndex - 1, true);
	        	mSelectMinuteIndex = 0;
	        	mMinuteWheelView.setCurrentItem(0, true);
	        }else {
	        	mSelectMinuteIndex = 0;
	        	mMinuteWheelView.setCurrentItem(0, true);
	        }
			break;
		default:
			break;
		}
		// Runs for every wheel, unknown ids included, so the title always shows the current pick.
		mTitleText.setText(sdf.format(getSelectDate()));
	}
	
	public interface OnTimeSelectListener {
        void onDismiss(Date date);
    }
}
