package com.syrino.android.databinding

import android.view.View

/** The views of CheckBoxComponent. */
class ComponentCheckboxBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentCheckboxBinding(rootView)
    }
}
