/*
 * Sorts a booking list in place with BookingComparator, ignoring a null list.
 */
package com.dorvetec.txh.tool;

import com.dorvetec.txh.bean.Booking;

import java.util.Collections;
import java.util.List;

public class BookingComparatorUtil {
	public static void sort(List<Booking> list) {
		if (list != null) {
			Collections.sort(list, new BookingComparator());
		}
	}
}
