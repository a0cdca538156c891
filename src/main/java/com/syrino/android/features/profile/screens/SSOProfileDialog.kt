package com.syrino.android.features.profile.screens

import androidx.fragment.app.DialogFragment

/** Tells the member that a profile field is managed by their sign-in provider. */
class SSOProfileDialog : DialogFragment()
{
    companion object
    {
        const val DEFAULT_ARG = 0

        /** With [popBackOnDismiss] the screen under the dialog closes with it. */
        @JvmStatic
        fun create(popBackOnDismiss: Boolean): SSOProfileDialog =
            SSOProfileDialog().apply { arguments = android.os.Bundle().apply { putBoolean("pop_back", popBackOnDismiss) } }

        /** Done with the provider's answer: the dialog goes away. */
        @JvmStatic
        fun reset(dialog: SSOProfileDialog) = dialog.dismiss()
    }
}
