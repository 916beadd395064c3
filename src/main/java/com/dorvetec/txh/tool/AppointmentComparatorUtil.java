/*
 * Sorts an appointment list in place with AppointmentComparator; a null list is ignored.
 */
package com.dorvetec.txh.tool;

import com.dorvetec.txh.bean.Appointment;

import java.util.Collections;
import java.util.List;

public class AppointmentComparatorUtil {
	public static void sort(List<Appointment> list) {
		if (list != null) {
			Collections.sort(list, new AppointmentComparator());
		}
	}
}
