package com.syrino.android.features.profile.screens

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The legacy cover photo picker; it is dismissed once the picked photo is loaded. */
class LegacyCoverPhotoDialog : DialogFragment(), SubscriptionHandler
{
    val viewContext: Context
        get() = requireContext()

    companion object
    {
        const val DEFAULT_ARG = 0
    }
}
