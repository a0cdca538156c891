package com.syrino.android.databinding

import android.view.View

/** The views of WelcomeProgressComponent. */
class ComponentWelcomeProgressBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentWelcomeProgressBinding(rootView)
    }
}
