/*
 * Handles an authentication-failure broadcast by finishing every activity StackManager still holds
 * and clearing global session data. It then opens the login screen in a fresh task, with
 * param_type set to 2.
 */
package com.dorvetec.txh.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvetec.txh.activies.LoginActivity;
import com.dorvetec.txh.data.GlobalVarData;
import com.dorvetec.txh.tool.StackManager;

public class AuthErrorReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		StackManager.clear();
		GlobalVarData.getInstance().clear();

		Intent loginActivityIntent = new Intent(context, LoginActivity.class);
		// 清除整个activity栈，返回到login
		loginActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		loginActivityIntent.putExtra("param_type", 2);
		context.startActivity(loginActivityIntent);
	}

}
