package com.syrino.android.databinding

import android.view.View

/** The views of ChatFileComponent. */
class ComponentChatFileBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentChatFileBinding(rootView)
    }
}
