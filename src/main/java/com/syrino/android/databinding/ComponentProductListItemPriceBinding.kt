package com.syrino.android.databinding

import android.view.View

/** The views of ProductListItemPriceComponent. */
class ComponentProductListItemPriceBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentProductListItemPriceBinding(rootView)
    }
}
