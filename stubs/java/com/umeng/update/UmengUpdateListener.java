// Stand-in for the Umeng update SDK's listener (com.umeng.update); no network.
package com.umeng.update;

public interface UmengUpdateListener {
	/** updateStatus 0 means a newer version is available; any other value means none. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
