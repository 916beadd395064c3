// Stand-in for the MeChat SDK's user info callback (com.mechat.mechatlibrary); no network.
package com.mechat.mechatlibrary.callback;

public interface UpdateUserInfoCallback {
	void onSuccess();

	void onFailure(String error);
}
