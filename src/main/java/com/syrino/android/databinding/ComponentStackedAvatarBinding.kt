package com.syrino.android.databinding

import android.view.View

/** The views of StackedAvatarComponent. */
class ComponentStackedAvatarBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentStackedAvatarBinding(rootView)
    }
}
