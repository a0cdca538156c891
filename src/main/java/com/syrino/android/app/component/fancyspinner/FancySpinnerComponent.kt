/*
 * Builds its view in code as a platform ProgressBar, returning 0 for its layout resource. Each
 * time it populates, it sets the spinner's visibility from the model's transition flag.
 */
package com.syrino.android.app.component.fancyspinner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Shows a [FancySpinnerModel]: a spinner until the model has transitioned, then nothing. */
class FancySpinnerComponent(model: FancySpinnerModel = FancySpinnerModel()) : BaseComponent<FancySpinnerComponent, FancySpinnerModel>(model)
{
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = ProgressBar(parent.context)

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        // GONE rather than INVISIBLE, so the finished spinner no longer takes up room in its
        // parent.
        rootView.visibility = if (model.isTransitioned) View.GONE else View.VISIBLE
    }
}
