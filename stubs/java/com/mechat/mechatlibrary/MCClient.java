// Stand-in for the MeChat SDK's client (com.mechat.mechatlibrary). No chat service: it keeps the
// user info it is given and opens a local conversation screen that shows it.
package com.mechat.mechatlibrary;

import android.content.Context;
import android.content.Intent;

import com.mechat.mechatlibrary.callback.OnInitCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class MCClient {
	private static final MCClient sInstance = new MCClient();

	private Context mContext;
	final Map<String, String> mUserInfo = new LinkedHashMap<String, String>();
	final Map<String, String> mOtherInfo = new LinkedHashMap<String, String>();

	public static MCClient getInstance() {
		return sInstance;
	}

	public static void init(Context context, String appKey, OnInitCallback callback) {
		sInstance.mContext = context.getApplicationContext();
		callback.onSuccess("init success");
	}

	public void startMCConversationActivity(MCOnlineConfig config) {
		Intent intent = new Intent(mContext, MCConversationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
