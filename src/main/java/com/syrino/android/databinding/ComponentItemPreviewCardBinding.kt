package com.syrino.android.databinding

import android.view.View

/** The views of ItemPreviewCardComponent. */
class ComponentItemPreviewCardBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentItemPreviewCardBinding(rootView)
    }
}
