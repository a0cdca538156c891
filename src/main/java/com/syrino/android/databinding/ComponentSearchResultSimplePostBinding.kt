package com.syrino.android.databinding

import android.view.View

/** The views of SearchResultSimplePostComponent. */
class ComponentSearchResultSimplePostBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentSearchResultSimplePostBinding(rootView)
    }
}
