package com.syrino.android.features.events.screens

import com.syrino.android.features.events.api.RsvpResponse

import com.syrino.android.R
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
    private val card by lazy { requireArguments().getSerializable(ARG_CARD) as EventCard }

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        addBodyComponent(TextComponent.create(R.string.delete_event_question, TextStyle.TEXT_STYLE_3_GREY_7_REGULAR))
        addFooterComponent(LegacyButtonComponent.create(R.string.delete, ButtonStyle.FILL_NETWORK).apply {
            setOnClickListener {
                LoadingDialog.showDark()
                card.delete(FragmentNavigator.subscriptionHandler, getArgumentSafe(ARG_SINGLE, false), {
                    LoadingDialog.close()
                    goBack()
                }, { LoadingDialog.close(); DialogUtil.showError(it) })
            }
        })
    }

    companion object
    {
        private const val ARG_CARD = "card"
        private const val ARG_SINGLE = "single_instance"

        @JvmStatic
        @JvmOverloads
        fun create(card: EventCard, singleInstance: Boolean = false): EventDeletePopup =
            EventDeletePopup().apply { withArguments(ARG_CARD to card, ARG_SINGLE to singleInstance) }
    }
}

/** The delete confirmation of an event with attendees, who are told by the API when it goes. */
object EventMessageAllPopup
{
    @JvmStatic
    @JvmOverloads
    fun createForDelete(card: EventCard, singleInstance: Boolean = false): EventDeletePopup = EventDeletePopup.create(card, singleInstance)

    /** Placeholder (owned by h-live): messaging the attendees who answered one of [statuses]. */
    @JvmStatic
    fun create(card: EventCard, singleInstance: Boolean, statuses: ArrayList<RsvpResponse>): EventDeletePopup =
        throw UnsupportedOperationException("Messaging an event's attendees is not in this build yet")
}
