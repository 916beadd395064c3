package com.dorvetec.txh.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtil {
	/**
	 * "hh" is 12-hour with no AM/PM marker, so 14:05 shows as 02:05.
	 */
	public static final SimpleDateFormat sdf = new SimpleDateFormat(("MM月dd日 hh:mm"));

	public static String getCurrentTimeStr() {
		return sdf.format(Calendar.getInstance().getTime());
	}
}
