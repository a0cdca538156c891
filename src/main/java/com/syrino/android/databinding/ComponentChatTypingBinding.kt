package com.syrino.android.databinding

import android.view.View

/** The views of ChatTypingComponent. */
class ComponentChatTypingBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentChatTypingBinding(rootView)
    }
}
