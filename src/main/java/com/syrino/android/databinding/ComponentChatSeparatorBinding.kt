package com.syrino.android.databinding

import android.view.View

/** The views of ChatSeparatorComponent. */
class ComponentChatSeparatorBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentChatSeparatorBinding(rootView)
    }
}
