package com.syrino.android.features.profile.screens

import androidx.fragment.app.DialogFragment

/** Tells the member that a profile field is managed by their sign-in provider. */
class SSOProfileDialog : DialogFragment()
{
    companion object
    {
        const val DEFAULT_ARG = 0

        /** Done with the provider's answer: the dialog goes away. */
        @JvmStatic
        fun reset(dialog: SSOProfileDialog) = dialog.dismiss()
    }
}
