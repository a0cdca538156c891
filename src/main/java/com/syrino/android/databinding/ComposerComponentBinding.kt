package com.syrino.android.databinding

import android.view.View

/** The views of ComposerComponent. */
class ComposerComponentBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComposerComponentBinding(rootView)
    }
}
