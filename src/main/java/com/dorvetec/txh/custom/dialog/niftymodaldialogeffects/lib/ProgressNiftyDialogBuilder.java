/*
 * Bare progress dialog built on the dialog_custom_progress layout with no message text set. The
 * frame background and top section are removed, the effect duration is 0, and back press or an
 * outside touch can cancel it. The one-argument constructor applies the dialog_untran theme.
 */
package com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib;

import android.content.Context;
import android.view.View;

import com.dorvetec.txh.R;

public class ProgressNiftyDialogBuilder extends NiftyDialogBuilder {

    public ProgressNiftyDialogBuilder(Context context) {
        super(context, R.style.dialog_untran);
    }

    public ProgressNiftyDialogBuilder(Context context, int themResId) {
        super(context, themResId);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        mLinearLayoutView.setBackgroundResource(0);
        withDuration(0);
        mLinearLayoutTopView.setVisibility(View.GONE);
        setCustomView(R.layout.dialog_custom_progress,context);
        isCancelable(true);
        isCancelableOnTouchOutside(true);
    }

}
