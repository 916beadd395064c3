/*
 * Orders appointments by project name descending, then visiting time ascending, then broker id
 * ascending. A key is skipped when either side is null, and a null appointment compares equal to
 * anything.
 */
package com.dorvetec.txh.tool;

import com.dorvetec.txh.bean.Appointment;

import java.util.Comparator;

class AppointmentComparator implements Comparator<Appointment> {
	@Override
	public int compare(Appointment o1, Appointment o2) {
		if (o1 == null || o2 == null) {
			return 0;
		}

		int result = 0;

		if (o1.project_name != null && o2.project_name != null) {
			//按照名字排序
			result = o2.project_name.compareTo(o1.project_name);
		}

		if (result == 0 && o1.visiting_time != null && o2.visiting_time != null) {
			//按照到访时间顺序
			result = o1.visiting_time.compareTo(o2.visiting_time);
		}

		if (result == 0) {
			result = (int) (o1.broker_id - o2.broker_id);
		}

		return result;
	}
}
