/*
 * Holds two event popups, deleting an event and writing to its members, each built by its create
 * function, which stores the EventCard and a single-instance flag as fragment arguments that the
 * popup reads back when it sets up. Deleting shows a loading dialog, calls the card's delete, then
 * closes the dialog and either leaves the popup or shows the error. Sending marks its button busy,
 * posts the typed message with the chosen answers and, only for one date, the card's instance
 * index.
 */
package com.syrino.android.features.events.screens

import app.chat.ChatActionRunner
import com.syrino.android.R
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/** Asks before deleting an event, then deletes it and closes. */
class EventDeletePopup : FullComponentFragment()
{
    /**
     * Read lazily, at the first tap, from the arguments that create sets; a popup built without
     * them fails there on requireArguments or on the cast of a missing card.
     */
    private val card by lazy { requireArguments().getSerializable(ARG_CARD) as EventCard }

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        addBodyComponent(TextComponent.create(R.string.delete_event_question, TextStyle.TEXT_STYLE_3_GREY_7_REGULAR))
        addFooterComponent(LegacyButtonComponent.create(R.string.delete, ButtonStyle.FILL_NETWORK).apply {
            setOnClickListener {
                LoadingDialog.showDark()
                // The flag is false when the arguments lack it, so a delete then covers more than
                // one date.
                card.delete(FragmentNavigator.subscriptionHandler, getArgumentSafe(ARG_SINGLE, false), {
                    LoadingDialog.close()
                    // On failure the popup stays open, with the dialog closed and the error shown,
                    // so the member can tap Delete again.
                    goBack()
                }, { LoadingDialog.close(); DialogUtil.showError(it) })
            }
        })
    }

    companion object
    {
        private const val ARG_CARD = "card"
        private const val ARG_SINGLE = "single_instance"

        // Java callers also get create(card), with singleInstance false.
        @JvmStatic
        @JvmOverloads
        fun create(card: EventCard, singleInstance: Boolean = false): EventDeletePopup =
            EventDeletePopup().apply { withArguments(ARG_CARD to card, ARG_SINGLE to singleInstance) }
    }
}

/**
 * Writes to an event's members: those whose answer is one of [statuses] (the message-all popup),
 * or, for a delete, the event's delete confirmation (attendees are told by the API when it goes).
 */
object EventMessageAllPopup
{
    // An ArrayList, not a List, because the list is read back as a Serializable argument, which
    // ArrayList is.
    @JvmStatic
    fun create(card: EventCard, singleInstance: Boolean, statuses: ArrayList<RsvpResponse>): MBFragment =
        EventMessageFragment().withArguments(ARG_CARD to card, ARG_SINGLE to singleInstance, ARG_STATUSES to statuses)

    private const val ARG_CARD = "card"
    private const val ARG_SINGLE = "single_instance"
    private const val ARG_STATUSES = "statuses"

    /** The popup itself: the message, sent to the members of the chosen answers (of the date shown, [ARG_SINGLE]). */
    class EventMessageFragment : FullComponentFragment()
    {
        override fun isPopupNavigation(): Boolean = true

        override fun onSetupComponents()
        {
            val card = requireArguments().getSerializable(ARG_CARD) as EventCard
            // The element type is not checked at runtime; create is the only writer of this
            // argument here.
            @Suppress("UNCHECKED_CAST")
            val statuses = requireArguments().getSerializable(ARG_STATUSES) as List<RsvpResponse>
            val message = LegacyEditModel()
            addBodyComponent(LegacyEditComponent(message))
            // Busy while it sends, so that a second tap sends nothing more.
            val send = LegacyButtonComponent.create(R.string.send, ButtonStyle.FILL_NETWORK)
            addFooterComponent(send.setOnClickListener {
                send.model.markBusy()
                // Sends the instance index only for a single date, else null: with instanceIndex 3
                // and the flag false, null goes out.
                NetworkPresenter.messageEventAttendees(this, card.event.id, card.instanceIndex.takeIf { getArgumentSafe(ARG_SINGLE, false) },
                    statuses, message.inputText.get(requireContext()).toString(), ChatActionRunner(28)) { send.model.markIdle(); DialogUtil.showError(it) }
            })
        }
    }

    @JvmStatic
    @JvmOverloads
    fun createForDelete(card: EventCard, singleInstance: Boolean = false): EventDeletePopup = EventDeletePopup.create(card, singleInstance)
}
