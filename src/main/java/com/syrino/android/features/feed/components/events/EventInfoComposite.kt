package com.syrino.android.features.feed.components.events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The event of a [card]; told when the member's state for it changed (an RSVP). */
class EventInfoModel(val card: EventCard) : BaseComponentModel<EventInfoModel>()
{
    fun signalStateChanged() = markDirty()
}

/** An event post's title and when it takes place. */
class EventInfoComposite(card: EventCard) : BaseComponent<EventInfoComposite, EventInfoModel>(EventInfoModel(card))
{
    fun eventCard(): EventCard = model.card

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = TextView(parent.context)

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        val event = eventCard().event
        (rootView as TextView).text = listOf(event.title, event.startsAtText).filter { it.isNotBlank() }.joinToString("\n")
    }
}
