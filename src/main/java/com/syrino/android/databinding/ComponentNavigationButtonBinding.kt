package com.syrino.android.databinding

import android.view.View

/** The views of NavigationButtonComponent's row, which it builds in code. */
class ComponentNavigationButtonBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentNavigationButtonBinding(rootView)
    }
}
