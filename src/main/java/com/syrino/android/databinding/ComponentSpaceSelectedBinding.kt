package com.syrino.android.databinding

import android.view.View

/** The views of SpaceSelectedComponent. */
class ComponentSpaceSelectedBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentSpaceSelectedBinding(rootView)
    }
}
