/*
 * Reads the device's line-1 number and returns it without its "+86" prefix, so "+86123" gives
 * "123". A number without that prefix, a null number, or any thrown exception or error gives an
 * empty string.
 */
package com.dorvetec.txh.tool;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtil {
	public static String getPhoneNumber(Context context) {
		String phoneNumber = "";
		try { 
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String line1Number = telephonyManager.getLine1Number();
			if (line1Number != null && line1Number.startsWith("+86")) {
				int index = "+86".length();
				phoneNumber = line1Number.substring(index);
			}
			 
		}catch (Exception e) { 
			 
		} catch (Error e) {

		}
		return phoneNumber;
	}
}
