/*
 * Each constant sets the view's starting pose and animates it back to rest over the given
 * duration; any constant other than Fliph falls through to the fade.
 */
package com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib;

import android.view.View;

/**
 * Entrance animations of NiftyDialogBuilder.
 */
public enum Effectstype {
	Fadein, Fliph;

	public void start(View view, long duration) {
		switch (this) {
		case Fliph:
			view.setRotationY(-90);
			view.animate().rotationY(0).setDuration(duration);
			break;
		default:
			view.setAlpha(0);
			view.animate().alpha(1).setDuration(duration);
			break;
		}
	}
}
