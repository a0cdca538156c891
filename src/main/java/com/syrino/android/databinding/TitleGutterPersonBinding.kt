package com.syrino.android.databinding

import android.view.View

/** The views of the title bar's PersonGutterItem, which it builds in code. */
class TitleGutterPersonBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = TitleGutterPersonBinding(rootView)
    }
}
