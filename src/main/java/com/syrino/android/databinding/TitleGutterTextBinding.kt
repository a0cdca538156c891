package com.syrino.android.databinding

import android.view.View

/** The views of the title bar's TextGutterItem, which it builds in code. */
class TitleGutterTextBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = TitleGutterTextBinding(rootView)
    }
}
