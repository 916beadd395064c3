/*
 * Bare loading dialog: the frame background and top section are removed, the effect duration is 0,
 * and the progress layout shows the loading text. Back press or an outside touch can cancel it.
 */
package com.dorvetec.txh.custom.dialog.niftymodaldialogeffects.lib;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvetec.txh.R;

public class LoadingDialogBuilder extends NiftyDialogBuilder {

    public LoadingDialogBuilder(Context context) {
        super(context, R.style.dialog_untran);
    }

    public LoadingDialogBuilder(Context context, int themResId) {
        super(context, themResId);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Resource 0 clears the background so only the custom progress view is drawn.
        mLinearLayoutView.setBackgroundResource(0);
        withDuration(0);
        mLinearLayoutTopView.setVisibility(View.GONE);
        setCustomView(R.layout.dialog_custom_progress,context);
        TextView textView = ((TextView)mFrameLayoutCustomView.findViewById(R.id.dialog_text_message));
        textView.setText(R.string.loading);
        withEffect(Effectstype.Fliph);
        isCancelable(true);
        isCancelableOnTouchOutside(true);
    }

}
