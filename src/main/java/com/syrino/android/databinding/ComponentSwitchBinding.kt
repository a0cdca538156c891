package com.syrino.android.databinding

import android.view.View

/** The views of SwitchComponent's row, which it builds in code. */
class ComponentSwitchBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentSwitchBinding(rootView)
    }
}
