/*
 * Shows an event's going members, taking the EventCard from its "card" argument, with the event's
 * title above. Setup adds two answer buttons, a going list and a message-all footer, then loads
 * the list once. Each answer goes through the same RsvpMembersList that shows the members.
 */
package com.syrino.android.features.events.screens

import com.syrino.android.R
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The members going to an event (argument "card"): the member answers the invitation here, and
 * can write to everyone going (the message-all popup).
 */
class RsvpMembersFragment : FullComponentFragment()
{
    /**
     * Lazy, so the arguments are read at setup, when the title needs the event.
     */
    private val card by lazy { requireArguments().getSerializable(ARG_CARD) as EventCard }
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    override fun onSetupComponents()
    {
        primaryTitle.model.updateTitle(card.event.title)
        primaryTitle.attachToFragment(this)
        val going = RsvpMembersList(card, RsvpResponse.GOING)
        // The empty callback means the screen adds nothing of its own once an answer is through.
        fun answer(title: Int, response: RsvpResponse) = LegacyButtonComponent.create(title, ButtonStyle.FILL_NETWORK).setOnClickListener { going.rsvp(response) { } }
        // Only Going and Not going are offered; MAYBE has no button.
        addBodyComponent(answer(R.string.rsvp_going, RsvpResponse.GOING), answer(R.string.rsvp_not_going, RsvpResponse.NOT_GOING), going.container)
        addFooterComponent(LegacyButtonComponent.create(R.string.message_all, ButtonStyle.FILL_NETWORK).setOnClickListener {
            // false: the message goes to everyone going, with no instance index, whatever date the
            // card holds.
            EventMessageAllPopup.create(card, false, arrayListOf(RsvpResponse.GOING)).show()
        })
        // Runs after the list's container is added, so the first page fills a container already on
        // screen.
        going.refreshList()
    }

    companion object
    {
        private const val ARG_CARD = "card"

        @JvmStatic
        fun create(card: EventCard): MBFragment = RsvpMembersFragment().withArguments(ARG_CARD to card)
    }
}
