package com.syrino.android.databinding

import android.view.View

/** The views of MiniEventCardComponent. */
class ComponentMiniEventCardBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentMiniEventCardBinding(rootView)
    }
}
