/*
 * Sits between BackHandledFragment and the app's fragments. It ties EventBus registration to the
 * fragment's lifetime and clears ButterKnife bindings with the view. By default it passes the back
 * key on, and it offers empty init hooks that subclasses may override.
 */
package com.dorvetec.txh.fragment;

import android.os.Bundle;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * Base of the app's fragments. Fragments with onEvent* handlers are registered with EventBus from
 * onCreate to onDestroy; ButterKnife views are reset when the view is destroyed.
 */
public class BaseFragment extends BackHandledFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus 2 throws for a subscriber without any onEvent method.
		if (hasEventHandler()) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields once the view is gone, so the fragment keeps no destroyed
		// views between onDestroyView and a new view.
		ButterKnife.reset(this);
	}

	@Override
	public void onDestroy() {
		// Mirrors the conditional register in onCreate, so fragments without handlers skip the
		// unregister call.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	@Override
	public boolean onBackPressed() {
		// By default the back key is left to the host.
		return false;
	}

	protected void initView() {
	}

	protected void initViewValue() {
	}

	protected void initEvent() {
	}

	protected void initData() {
	}

	private boolean hasEventHandler() {
		// getMethods lists only public methods, inherited ones included, so a handler such as a
		// private onEventMainThread would not count.
		for (Method method : getClass().getMethods()) {
			if (method.getName().startsWith("onEvent")) {
				return true;
			}
		}
		return false;
	}
}
