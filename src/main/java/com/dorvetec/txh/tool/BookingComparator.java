/*
 * Orders bookings by project name descending, then creation time ascending, then broker id
 * ascending. A key null on either side is skipped, and null bookings compare equal.
 */
package com.dorvetec.txh.tool;

import com.dorvetec.txh.bean.Booking;

import java.util.Comparator;

class BookingComparator implements Comparator<Booking> {
	@Override
	public int compare(Booking o1, Booking o2) {
		if (o1 == null || o2 == null) {
			return 0;
		}

		int result = 0;

		if (o1.project_name != null && o2.project_name != null) {
			//按照名字排序
			result = o2.project_name.compareTo(o1.project_name);
		}

		if (result == 0 && o1.created_at != null && o2.created_at != null) {
			//按照创建时间顺序
			result = o1.created_at.compareTo(o2.created_at);
		}

		if (result == 0) {
			result = (int) (o1.broker_id - o2.broker_id);
		}

		return result;
	}
}
