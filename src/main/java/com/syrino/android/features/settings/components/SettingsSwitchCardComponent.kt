package com.syrino.android.features.settings.components

import android.view.View

/** A settings switch on a card; only the binding dispatcher names it, for its view. */
class SettingsSwitchCardComponent(val rootView: View)
