/*
 * Shows one event's title above its start text, in a vertical column built in code. onCreateView
 * adds two bare TextViews, onInitializeLayout picks them back out by child position into the
 * fields, and onPopulateView copies the model's event into them. The child order must therefore
 * stay as it was created. create wraps an Event in a new model.
 */
package com.syrino.android.features.content.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.data.models.Event
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A small card of one event occurrence: its title over its start. */
class MiniEventCardComponent(model: MiniEventCardModel) : BaseComponent<MiniEventCardComponent, MiniEventCardModel>(model)
{
    private lateinit var title: TextView
    private lateinit var startsAt: TextView

    /** Built in code: the two lines in a column. */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(TextView(context))
            addView(TextView(context))
        }

    override fun onInitializeLayout(view: View)
    {
        // Index 0 is the first TextView added and index 1 the second, so reordering the addView
        // calls swaps the title and the start.
        title = (view as ViewGroup).getChildAt(0) as TextView
        startsAt = view.getChildAt(1) as TextView
    }

    /**
     * Nothing here depends on styling, so rendering does nothing.
     */
    override fun onRenderLayout()
    {
    }

    override fun onPopulateView()
    {
        title.text = model.event.title
        startsAt.text = model.event.startsAtText
    }

    companion object
    {
        @JvmStatic
        fun create(event: Event) = MiniEventCardComponent(MiniEventCardModel(event))
    }
}
