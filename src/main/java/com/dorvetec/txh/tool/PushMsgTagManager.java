/*
 * Manages push tags on a shared executor thread. addTag waits for a registration id, then tags the
 * device with the signed-in user and role. removeTag resets all tags and disables the push agent.
 * A null agent makes either call a no-op.
 */
package com.dorvetec.txh.tool;

import com.dorvetec.txh.TXHApplication;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.db.Account;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class PushMsgTagManager {
	
	public static void addTag(final PushAgent mPushAgent) {
		
		if (mPushAgent != null) {
			TXHApplication.mExecutorService.execute(new Runnable() {
				@Override
				public void run() {
					// Counts one-second waits; at 5 the loop stops, so the id is polled up to five
					// times before giving up.
					int endCondition = 0;
					while (true) {
						String mDeviceToken = UmengRegistrar.getRegistrationId(TXHApplication.mContext);
						if (mDeviceToken == null) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							endCondition++;
						} else {
							// Setting 5 ends the loop after this single tagging attempt.
							endCondition = 5;
							Account account = GlobalVarData.getInstance().getAccount();
							if (account != null) {
								String userid = String.format("user%s", account.userid);
								String roleid = String.format("role%s", account.roleid);
								try {
									mPushAgent.getTagManager().add(userid, roleid);
								}catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						if (endCondition == 5) {
							break;
						}
					}
				}
			});
		}
	}
	
	public static void removeTag(final PushAgent mPushAgent) {
		if (mPushAgent != null) {
			TXHApplication.mExecutorService.execute(new Runnable() {
				
				@Override
				public void run() {
					try {
						mPushAgent.getTagManager().reset();
						mPushAgent.disable();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
