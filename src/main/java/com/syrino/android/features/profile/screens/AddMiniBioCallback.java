/*
 * Consumer for the short bio screen, with its role chosen by type. Type 0 reacts to a title gutter
 * tap by calling the fragment's save, and any other type handles a failed bio update. Both work on
 * the same fragment instance they were built with.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.utils.DialogHelper;

import java.io.Serializable;

import timber.log.Timber;

public final class AddMiniBioCallback implements MNConsumer, Serializable
{
    public final int type;
    public final AddMiniBioFragment fragment;

    public AddMiniBioCallback(AddMiniBioFragment fragment, int i)
    {
        this.type = i;
        this.fragment = fragment;
    }

    @Override
    public final void acceptThrows(Object obj)
    {
        switch (this.type)
        {
            case 0 :
                TextGutterModel textGutterModel = (TextGutterModel) obj;
                final int i = AddMiniBioFragment.DEFAULT_ARG;
                this.fragment.save();
                return;
            default :
                AddMiniBioFragment fragment = this.fragment;
                CommandError error = (CommandError) obj;

                // Clearing isSaving and closing the loading dialog undoes the saving state before
                // the error dialog is shown.
                fragment.isSaving = false;
                LoadingDialog.close();
                Timber.d("Failed to update Short Bio: %s", error.getMessage());
                DialogHelper.showErrorDialog(error);
                return;
        }
    }
}
