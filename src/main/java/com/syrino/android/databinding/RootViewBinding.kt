package com.syrino.android.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * The binding of a component whose view is built in code, so that no view of it has an id to look
 * up: the root is all it holds. Each such binding adds only its `bind(View)`.
 */
abstract class RootViewBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
