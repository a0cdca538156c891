package com.syrino.android.databinding

import android.view.View

/** The views of SettingsEditComponent. */
class ComponentSettingsEditBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentSettingsEditBinding(rootView)
    }
}
