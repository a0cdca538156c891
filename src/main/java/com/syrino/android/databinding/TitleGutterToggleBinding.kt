package com.syrino.android.databinding

import android.view.View

/** The views of the title bar's ToggleGutterItem, which it builds in code. */
class TitleGutterToggleBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = TitleGutterToggleBinding(rootView)
    }
}
