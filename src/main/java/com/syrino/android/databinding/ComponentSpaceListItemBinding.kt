package com.syrino.android.databinding

import android.view.View

/** The views of SpaceListItemComponent. */
class ComponentSpaceListItemBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentSpaceListItemBinding(rootView)
    }
}
