package com.syrino.android.databinding

import android.view.View

/** The views of the title bar's ButtonGutterItem, which it builds in code. */
class TitleGutterButtonBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = TitleGutterButtonBinding(rootView)
    }
}
