package com.syrino.android.databinding

import android.view.View

/** The views of the title bar's IconGutterItem, which it builds in code. */
class TitleGutterIconBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = TitleGutterIconBinding(rootView)
    }
}
