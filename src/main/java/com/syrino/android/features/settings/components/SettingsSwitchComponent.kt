package com.syrino.android.features.settings.components

import android.view.View

/** A settings switch row; only the binding dispatcher names it, for its view. */
class SettingsSwitchComponent(val rootView: View)
