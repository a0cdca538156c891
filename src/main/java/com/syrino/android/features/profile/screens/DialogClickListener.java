/*
 * Click handler for the cover photo dialog. Type 0 cancels the dialog, and any other value opens
 * the photo library. Extending DebouncingOnClickListener makes rapid repeated clicks act only
 * once.
 */
package com.syrino.android.features.profile.screens;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DialogClickListener extends DebouncingOnClickListener
{
    public final int type;
    public final LegacyCoverPhotoDialog dialog;
    public DialogClickListener(LegacyCoverPhotoDialog dialog, int i)
    {
        this.type = i;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View v)
    {
        switch (type)
        {
            case 0 :
                this.dialog.cancel();
                return;
            default :
                this.dialog.gotoPhotoLibrary();
                return;
        }
    }
}
