// Stand-in for the MeChat SDK's conversation screen (com.mechat.mechatlibrary): shows the user
// info it was given, one "key: value" line each.
package com.mechat.mechatlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;

public class MCConversationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MCClient client = MCClient.getInstance();
		StringBuilder text = new StringBuilder();
		synchronized (client) {
			for (Map.Entry<String, String> e : client.mUserInfo.entrySet()) {
				text.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
			}
			for (Map.Entry<String, String> e : client.mOtherInfo.entrySet()) {
				text.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
			}
		}
		TextView view = new TextView(this);
		view.setPadding(32, 32, 32, 32);
		view.setText(text);
		setContentView(view);
	}
}
