// Stand-in for the Umeng update SDK's agent (com.umeng.update). There is no update server: a check
// always finds no newer version, unless a test has called setNextUpdate first.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static final int STATUS_UPDATE = 0;
	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener sListener;
	private static boolean sAutoPopup = true;
	private static UpdateResponse sNextUpdate;

	/** Puts back the default settings: auto popup on, no listener. */
	public static void setDefault() {
		sListener = null;
		sAutoPopup = true;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		sAutoPopup = autoPopup;
	}

	/** No network here, so there is nothing to restrict to wifi. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	/** For tests: the next update check (only that one) finds this newer version. */
	public static void setNextUpdate(UpdateResponse response) {
		sNextUpdate = response;
	}

	/** Answers on the main thread: pops up the dialog if allowed, then tells the listener. */
	public static void update(final Context context) {
		final UmengUpdateListener listener = sListener;
		final boolean autoPopup = sAutoPopup;
		final UpdateResponse response = sNextUpdate;
		sNextUpdate = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (response != null && autoPopup) {
					showUpdateDialog(context, response);
				}
				if (listener != null) {
					listener.onUpdateReturned(response != null ? STATUS_UPDATE : STATUS_NO_UPDATE, response);
				}
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		// Just an OK button and no download, unlike the SDK's dialog, which offers to fetch the
		// new version.
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + response.version)
				.setMessage(response.updateLog)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
