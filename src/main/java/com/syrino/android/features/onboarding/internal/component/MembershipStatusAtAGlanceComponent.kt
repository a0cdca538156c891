/*
 * Shows a one-line membership status in a single padded TextView built in code. When populated, it
 * resolves the model's statusText against the view context. The model marks itself dirty whenever
 * that text is set.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Shows a [MembershipStatusAtAGlanceModel]'s status text; taps go to the model's click handler. */
class MembershipStatusAtAGlanceComponent(model: MembershipStatusAtAGlanceModel) :
    BaseComponent<MembershipStatusAtAGlanceComponent, MembershipStatusAtAGlanceModel>(model)
{
    /**
     * There is no layout resource; onCreateView builds the TextView directly.
     */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        // The same default horizontal padding is applied on all four sides.
        val padding = parent.resources.getDimensionPixelSize(R.dimen.components_default_horizontal_padding)
        return TextView(parent.context).apply {
            setPadding(padding, padding, padding, padding)
            setTextAppearance(R.style.TextStyle2)
        }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    /**
     * rootView is the TextView made in onCreateView, so this cast holds.
     */
    override fun onPopulateView()
    {
        (rootView as TextView).text = model.statusText.get(viewContext)
    }
}
