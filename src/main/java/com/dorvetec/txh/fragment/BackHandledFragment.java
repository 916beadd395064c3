/*
 * Whenever this fragment becomes visible, it makes itself the host's selected fragment. That
 * happens on start if it is not hidden, or when it is shown again after being hidden. A host
 * implementing BackHandledInterface can then pass the back key to whichever fragment is showing.
 */
package com.dorvetec.txh.fragment;

import android.support.v4.app.Fragment;

/**
 * A fragment that can take the back key. While it is shown it is the host's selected fragment, so
 * the host asks it first through onBackPressed().
 */
public abstract class BackHandledFragment extends Fragment {

	/**
	 * @return true when the fragment has handled the back key
	 */
	public abstract boolean onBackPressed();

	@Override
	public void onStart() {
		super.onStart();
		// A fragment that starts hidden leaves the selection to the one actually shown.
		if (!isHidden()) {
			selectSelf();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			selectSelf();
		}
	}

	private void selectSelf() {
		// Hosts that do not implement BackHandledInterface are left alone.
		if (getActivity() instanceof BackHandledInterface) {
			((BackHandledInterface) getActivity()).setSelectedFragment(this);
		}
	}
}
