package com.syrino.android.databinding

import android.view.View

/** The views of ChatThumbnailComponent. */
class ComponentChatThumbnailBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentChatThumbnailBinding(rootView)
    }
}
