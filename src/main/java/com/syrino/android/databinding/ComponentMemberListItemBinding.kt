package com.syrino.android.databinding

import android.view.View

/** The views of MemberListComponent. */
class ComponentMemberListItemBinding private constructor(root: View) : RootViewBinding(root) {
    companion object {
        @JvmStatic
        fun bind(rootView: View) = ComponentMemberListItemBinding(rootView)
    }
}
