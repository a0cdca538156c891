package com.syrino.android.features.events.screens

import app.actions5.DispatchAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.members.screens.fetchMemberPages
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.utils.DialogUtil

/**
 * The members who gave [status] as their answer to [card]'s event, for one date (instance index),
 * a row each in [container]; the member's own answer goes through it, after which the list shows
 * it (app.actions5 kind 1).
 */
class RsvpMembersList(val card: EventCard, val status: RsvpResponse)
{
    val container = ContainerComponent.createBox()

    /** Hears the date an answer is for, before the list reloads. */
    var mOnRsvpWillUpdate: MNConsumer<Int>? = null

    var instanceIndex = card.instanceIndex
        private set

    fun updateInstance(index: Int)
    {
        instanceIndex = index
    }

    // Counts the reloads, so that the pages of an older one are dropped.
    private var generation = 0

    fun refreshList()
    {
        val mine = ++generation
        fetchMemberPages<PersonThinData>({ page, show ->
            NetworkPresenter.getEventRsvps(FragmentNavigator.subscriptionHandler, card.event.id, instanceIndex, status, show, DialogUtil::showError, page)
        }, { mine == generation }) { members, first ->
            if (first) container.clearChildren()
            members.forEach { container.addChild(TextComponent.create(it.fullName, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM)) }
        }
    }

    /** Answers the invitation with [response]; [onRsvp] runs once the list has reloaded. */
    fun rsvp(response: RsvpResponse, onRsvp: MNAction) =
        card.rsvp(FragmentNavigator.subscriptionHandler, response, DispatchAction(this, onRsvp, 1), DialogUtil::showError)
}
