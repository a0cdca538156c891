package com.syrino.android.databinding

import android.view.View

/** The views of ProductListItemComponent. */
class ComponentProductListItemBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentProductListItemBinding(rootView)
    }
}
