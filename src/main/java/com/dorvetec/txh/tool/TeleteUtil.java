/*
 * Places a call straight away with ACTION_CALL, which needs the CALL_PHONE permission. No new-task
 * flag is set, so the context should be an Activity.
 */
package com.dorvetec.txh.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TeleteUtil {

	/**
	 * Starts the dial intent for the given number.
	 */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
}
