package com.syrino.android.databinding

import android.view.View

/** The views of ChatAttributionComponent. */
class ComponentChatAttributionBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentChatAttributionBinding(rootView)
    }
}
