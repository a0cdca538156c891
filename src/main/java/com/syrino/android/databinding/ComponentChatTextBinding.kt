package com.syrino.android.databinding

import android.view.View

/** The views of ChatTextComponent, which ChatEmojiComponent shares. */
class ComponentChatTextBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentChatTextBinding(rootView)
    }
}
