package com.syrino.android.databinding

import android.view.View

/** The views of SettingsSwitchComponent. */
class ComponentSettingsSwitchBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentSettingsSwitchBinding(rootView)
    }
}
