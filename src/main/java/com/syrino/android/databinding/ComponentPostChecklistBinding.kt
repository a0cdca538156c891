package com.syrino.android.databinding

import android.view.View

/** The views of PostChecklistComponent. */
class ComponentPostChecklistBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentPostChecklistBinding(rootView)
    }
}
