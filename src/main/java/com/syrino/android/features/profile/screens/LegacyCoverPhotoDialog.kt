package com.syrino.android.features.profile.screens

import androidx.fragment.app.DialogFragment

/** The legacy cover photo picker; it is dismissed once the picked photo is loaded. */
class LegacyCoverPhotoDialog : DialogFragment()
