// Stand-in for the MeChat SDK's user info upload (com.mechat.mechatlibrary); kept locally.
package com.mechat.mechatlibrary;

import android.content.Context;

import com.mechat.mechatlibrary.callback.UpdateUserInfoCallback;

import java.util.Map;

public class MCUserConfig {
	/** Replaces the kept user info with these maps and reports success. */
	public void setUserInfo(Context context, Map<String, String> userInfo,
			Map<String, String> otherInfo, UpdateUserInfoCallback callback) {
		MCClient client = MCClient.getInstance();
		synchronized (client) {
			client.mUserInfo.clear();
			client.mUserInfo.putAll(userInfo);
			client.mOtherInfo.clear();
			client.mOtherInfo.putAll(otherInfo);
		}
		// Runs at once on this thread, and onFailure never comes, unlike the SDK's network upload.
		callback.onSuccess();
	}
}
