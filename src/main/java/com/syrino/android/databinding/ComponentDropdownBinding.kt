package com.syrino.android.databinding

import android.view.View

/** The views of DropdownComponent. */
class ComponentDropdownBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentDropdownBinding(rootView)
    }
}
