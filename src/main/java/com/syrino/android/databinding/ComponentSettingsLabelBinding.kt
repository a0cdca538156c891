package com.syrino.android.databinding

import android.view.View

/** The views of SettingsLabelComponent. */
class ComponentSettingsLabelBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentSettingsLabelBinding(rootView)
    }
}
