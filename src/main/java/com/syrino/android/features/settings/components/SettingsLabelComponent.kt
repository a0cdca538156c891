package com.syrino.android.features.settings.components

import android.view.View

/** A settings label row; only the binding dispatcher names it, for its view. */
class SettingsLabelComponent(val rootView: View)
