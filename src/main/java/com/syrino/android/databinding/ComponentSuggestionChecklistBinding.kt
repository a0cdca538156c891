package com.syrino.android.databinding

import android.view.View

/** The views of SuggestionChecklistComponent. */
class ComponentSuggestionChecklistBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentSuggestionChecklistBinding(rootView)
    }
}
