package com.syrino.android.databinding

import android.view.View

/** The views of ChatLinkComponent. */
class ComponentChatLinkBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentChatLinkBinding(rootView)
    }
}
