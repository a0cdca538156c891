package com.syrino.android.databinding

import android.view.View

/** The views of CommentComponent. */
class ComponentCommentBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentCommentBinding(rootView)
    }
}
