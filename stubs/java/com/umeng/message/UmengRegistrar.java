// Stand-in for the Umeng push SDK's registrar (com.umeng.message); no network.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	/** The device's registration id, or null until push has been enabled once. */
	public static String getRegistrationId(Context context) {
		return PushAgent.getInstance(context).mRegistrationId;
	}
}
