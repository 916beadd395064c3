/*
 * Registration happens only after super.onCreate has run, and removal happens before
 * super.onDestroy, so a screen being torn down has already left the stack.
 */
package com.dorvetec.txh.activies;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorvetec.txh.tool.StackManager;

/**
 * Base of every screen. Each activity is kept in StackManager from creation to destruction, so
 * StackManager.clear() can finish all open screens.
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StackManager.put(this);
	}

	@Override
	protected void onDestroy() {
		StackManager.poll(this);
		super.onDestroy();
	}
}
