package com.dorvetec.txh.tool;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtil {
	/**
	 * Returns the line-1 number without its "+86" prefix; any other format, a missing permission
	 * or any failure gives "".
	 */
	public static String getPhoneNumber(Context context) {
		String phoneNumber = "";
		try { 
			TelephonyManager spm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = spm.getLine1Number();
			if (imsi != null && imsi.startsWith("+86")) {
				int index = "+86".length();
				phoneNumber = imsi.substring(index);
			}
			 
		}catch (Exception e) { 
			 
		} catch (Error e) {

		}
		return phoneNumber;
	}
}
