package com.syrino.android.databinding

import android.view.View

/** The views of the title bar's BadgeGutterItem, which it builds in code. */
class TitleGutterBadgeBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = TitleGutterBadgeBinding(rootView)
    }
}
