/*
 * Formats the current local time as month, day, hour and minute, using one shared
 * SimpleDateFormat.
 */
package com.dorvetec.txh.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtil {
	public static final SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");

	public static String getCurrentTimeStr() {
		return sdf.format(Calendar.getInstance().getTime());
	}
}
