package com.syrino.android.databinding

import android.view.View

/** The views of the title bar's RichGutterItem, which it builds in code. */
class TitleGutterRichBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = TitleGutterRichBinding(rootView)
    }
}
