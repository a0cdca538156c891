package com.syrino.android.databinding

import android.view.View

/** The views of the title bar's AvatarGutterItem, which it builds in code. */
class TitleGutterAvatarBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = TitleGutterAvatarBinding(rootView)
    }
}
