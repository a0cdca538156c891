package com.syrino.android.databinding

import android.view.View

/** The views of WelcomeDetailComponent. */
class ComponentWelcomeDetailBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentWelcomeDetailBinding(rootView)
    }
}
