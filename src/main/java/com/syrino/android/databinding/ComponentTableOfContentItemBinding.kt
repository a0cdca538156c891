package com.syrino.android.databinding

import android.view.View

/** The views of TableOfContentItemComponent. */
class ComponentTableOfContentItemBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentTableOfContentItemBinding(rootView)
    }
}
