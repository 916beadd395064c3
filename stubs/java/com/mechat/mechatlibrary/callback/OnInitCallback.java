// Stand-in for the MeChat SDK's init callback (com.mechat.mechatlibrary); no network.
package com.mechat.mechatlibrary.callback;

public interface OnInitCallback {
	void onSuccess(String message);

	void onFailed(String reason);
}
