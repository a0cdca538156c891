package com.syrino.android.features.welcomechecklist.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The welcome checklist's detail panel; the member can hide it for good. */
class WelcomeDetailComponent(model: WelcomeDetailModel) : WelcomeChecklistComponent<WelcomeDetailComponent, WelcomeDetailModel>(model)

class WelcomeDetailModel : BaseComponentModel<WelcomeDetailModel>()

/** A part of the welcome checklist, shown as a plain view: what it draws is not in this slice. */
abstract class WelcomeChecklistComponent<C : BaseComponent<C, M>, M : BaseComponentModel<*>>(model: M) : BaseComponent<C, M>(model)
{
    override fun getLayoutResource() = 0
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = View(parent.context)
    override fun onInitializeLayout(view: View) = Unit
    override fun onRenderLayout() = Unit
    override fun onPopulateView() = Unit
}
