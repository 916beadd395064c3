// Stand-in for the MeChat SDK's display options (com.mechat.mechatlibrary).
package com.mechat.mechatlibrary;

import android.content.Context;

public class MCOptions {
	/**
	 * Neither field is ever read, so these options change nothing here.
	 */
	private boolean mShowAgentJoinEvent;
	private boolean mShowVoiceMessage;

	public MCOptions(Context context) {
	}

	public void setShowAgentJoinEvent(boolean show) {
		mShowAgentJoinEvent = show;
	}

	public void setShowVoiceMessage(boolean show) {
		mShowVoiceMessage = show;
	}
}
