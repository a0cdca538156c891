package com.syrino.android.databinding

import android.view.View

/** The views of AttributionComponent. */
class ComponentAttributionBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentAttributionBinding(rootView)
    }
}
