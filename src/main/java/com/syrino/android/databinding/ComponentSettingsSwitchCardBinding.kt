package com.syrino.android.databinding

import android.view.View

/** The views of SettingsSwitchCardComponent. */
class ComponentSettingsSwitchCardBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentSettingsSwitchCardBinding(rootView)
    }
}
