/*
 * Builds its view in code rather than from a layout: a plain TextView showing the change-cover
 * string, with no state to render or fill in.
 */
package com.syrino.android.features.profile.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The legacy editor's "Change cover" button. */
class CoverButtonComponent : BaseComponent<CoverButtonComponent, ViewComponentModel>(ViewComponentModel())
{
    /**
     * Zero here, because the view comes from onCreateView and not from a layout resource.
     */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        TextView(parent.context).apply { setText(R.string.change_cover) }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit
}
