package com.syrino.android.features.settings.fragments

import com.syrino.android.ui.fragments.MBFragment

/** The products of a bundle (its "bundle" argument) in the settings. */
class SettingsProductsFragment : MBFragment()
