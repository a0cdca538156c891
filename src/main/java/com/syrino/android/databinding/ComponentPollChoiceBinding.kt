package com.syrino.android.databinding

import android.view.View

/** The views of PollChoiceComponent. */
class ComponentPollChoiceBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentPollChoiceBinding(rootView)
    }
}
