/*
 * Dialog-dismiss listener that steps back once in the main activity when it is built with true,
 * and does nothing on dismiss when it is built with false.
 */
package com.syrino.android.features.profile.screens;

import android.content.Intent;

import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.contexts.MBApplication;

public final class BackOnDismissListener implements OnDialogDismissListener
{
    public final boolean popBackOnDismiss;

    public BackOnDismissListener(boolean z)
    {
        this.popBackOnDismiss = z;
    }

    @Override
    public final void onDismiss(Intent intent)
    {
        int i = SSOProfileDialog.DEFAULT_ARG;

        boolean z = this.popBackOnDismiss;
        if (z)
        {
            // The dismiss Intent is not looked at; going back is the same as pressing Back in the
            // main activity.
            MBApplication.getMainActivity().onBackPressed();
        }
    }
}
