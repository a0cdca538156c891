/*
 * Builds a horizontal card row in code with a title, an action label and a spinner.
 * onInitializeLayout finds these views again by child position, so the order of the addView calls
 * in onCreateView must stay title, action, spinner. A tap on the action reaches the model's click
 * handler only while the model is not busy. onShowSpinner swaps the action label for the spinner,
 * so the two are never both shown by it.
 */
package com.syrino.android.features.detail.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

/** A card row: its title, and its action at the end, which a spinner stands in for while busy. */
class ActionCardComponent(model: ActionCardModel) : BaseComponent<ActionCardComponent, ActionCardModel>(model)
{
    private lateinit var title: TextView
    private lateinit var action: TextView
    private lateinit var spinner: SpinnerView

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        val padding = context.resources.getDimensionPixelSize(R.dimen.components_default_horizontal_padding)
        return LinearLayout(context).apply {
            setPadding(padding, padding, padding, padding)
            // Zero width with weight 1 makes the title fill the width left over, which pushes the
            // action and spinner to the end.
            addView(TextView(context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(TextView(context))
            addView(SpinnerView(context).setSize(20))
        }
    }

    override fun onInitializeLayout(view: View)
    {
        val row = view as ViewGroup
        // Indices 0, 1 and 2 match the order of the addView calls above.
        title = row.getChildAt(0) as TextView
        action = row.getChildAt(1) as TextView
        spinner = row.getChildAt(2) as SpinnerView
        detachRootViewClickListener()
        // A tap that comes while the model is busy is dropped, and the click handler may be null.
        action.setOnClickListener { if (!model.isBusy) model.onClickHandler?.invoke(it) }
    }

    override fun onRenderLayout()
    {
        action.setTextAppearance(R.style.TextStyle3_Bold)
    }

    override fun onPopulateView()
    {
        title.text = model.title.get(viewContext)
        action.text = model.actionText.get(viewContext)
    }

    override fun onShowSpinner(busy: Boolean)
    {
        // GONE rather than INVISIBLE, so the hidden view takes no space in the row.
        action.visibility = if (busy) View.GONE else View.VISIBLE
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
    }
}
