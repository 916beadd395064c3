// Stand-in for the Umeng push SDK's agent (com.umeng.message); no network, nothing is pushed.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
	private static PushAgent sInstance;

	private final TagManager mTagManager = new TagManager();
	volatile String mRegistrationId;
	private volatile boolean mEnabled;

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		return sInstance;
	}

	/** Registers the device on first enable; the registration id stays afterwards. */
	public void enable() {
		if (mRegistrationId == null) {
			// A random local id, where the SDK gets its device token from the push server.
			mRegistrationId = UUID.randomUUID().toString();
		}
		mEnabled = true;
	}

	public void disable() {
		mEnabled = false;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public TagManager getTagManager() {
		return mTagManager;
	}
}
