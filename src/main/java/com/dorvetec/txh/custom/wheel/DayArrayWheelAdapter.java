/*
 * Supplies wheel rows that are consecutive days, each shown as month, day and weekday text. Row i
 * is the start date plus i days, or now plus i when no start date is set. The row count comes from
 * whichever setter ran last: by default it is the days in the current month, setStartDate uses the
 * days in the start's month, and setBetween uses whole days between two dates or an explicit
 * count.
 */
package com.dorvetec.txh.custom.wheel;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DayArrayWheelAdapter extends AbstractWheelTextAdapter {

	private Calendar calendar = Calendar.getInstance();
	private SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日EEEE");
	private int DEFAULT_COUNT = 30;
	private int count = DEFAULT_COUNT;
	private Date startDate;
	private int selectIndex;
	
	public DayArrayWheelAdapter(Context context) {
		super(context);
		setTextSize(16);
		initDefaultBetween();
	}

	@Override
	public CharSequence getItemText(int index) {
		// A fresh Calendar on each call stops earlier add() offsets from piling up. With no start
		// date, rows follow the current moment at each call.
		calendar = Calendar.getInstance();
		if(startDate != null) {
			calendar.setTime(startDate);
		}
		calendar.add(Calendar.DATE, index);
		return sdf.format(calendar.getTime());
	}

	
	private void initDefaultBetween() {
		calendar = Calendar.getInstance();
		// Replaces DEFAULT_COUNT, so the first count is the length of this month, for example 30
		// in April.
		count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	public void setBetween(Date startDate, Date endDate) {
		if(startDate == null || endDate == null) {
			return;
		}
		this.startDate = startDate;
		count = daysBetween(startDate, endDate);
	}
	
	
	public void setBetween(Date startDate, int count) {
		this.startDate = startDate;
		this.count = count;
	}
	
	public void setStartDate(Date startDate) {
		if(startDate == null) {
			return;
		}
		this.startDate = startDate;
		calendar = Calendar.getInstance();
		if(startDate != null) {
			calendar.setTime(startDate);
		}
		// Count is the whole length of the start's month, not the days left in it. A start of 15
		// Feb in a 28-day February gives 28 rows, running to 14 Mar.
		count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
    /**
     * 计算两个日期相差的天数
     * 
     * @param one
     *            第一个时间
     * @param two
     *            第二个时间
     * @return 相差天数
     */
    private static int daysBetween(Date one, Date two) {
        long difference = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(one);
        long time1 = cal.getTimeInMillis();
        cal.setTime(two);
        long time2 = cal.getTimeInMillis();
        // Integer division truncates to whole days: 1 Mar 00:00 to 10 Mar 12:00 is 9.5 days, which
        // gives 9 rows. parseInt throws NumberFormatException if the result leaves int range.
        difference = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(difference));
    }
	
	
	@Override
	public int getItemsCount() {
		return count;
	}

	public Date getStartDate() {
		if(startDate == null) {
			// The lazily chosen current time is kept, so later getItemText calls count from it.
			startDate = Calendar.getInstance().getTime();
		}
		return startDate;
	}
}
