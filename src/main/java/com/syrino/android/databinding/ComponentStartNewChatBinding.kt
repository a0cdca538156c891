package com.syrino.android.databinding

import android.view.View

/** The views of StartNewChatComponent. */
class ComponentStartNewChatBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentStartNewChatBinding(rootView)
    }
}
