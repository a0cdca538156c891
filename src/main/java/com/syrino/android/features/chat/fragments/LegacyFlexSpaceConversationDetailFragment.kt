/*
 * Shows a flex space conversation and limits writing to members of the space that this
 * conversation belongs to. When the current user is not a member, touching the composer opens a
 * not-member dialog. The touch handler is recomputed at setup, whenever the draft's asset changes,
 * and when a join or leave event for the same space arrives through the event bus subscription
 * started in onViewCreated. Pausing clears this conversation's messages in ChatRepository after a
 * delay, and both view creation and resume mark message notifications for refresh.
 */
package com.syrino.android.features.chat.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.flexspaces.api.UserJoinedSpaceEvent
import com.syrino.android.features.flexspaces.api.UserLeftSpaceEvent
import com.syrino.android.presenters.utils.HackUtil
import kotlinx.coroutines.launch

/**
 * This Fragment holds flex space conversations on mobile
 */
@SingleInstanceNavigation
class LegacyFlexSpaceConversationDetailFragment : LegacyBaseConversationDetailFragment() {
    override fun onSetupComponents() {
        super.onSetupComponents()
        // The membership check runs once at setup, then again each time the draft's asset changes.
        refreshTouchHandler()
        composer.model.draft
            .setOnAssetChanged {
                refreshTouchHandler()
            }
    }

    override fun isPopupNavigation() = false
    override fun shouldUnselectDrawerOnPause() = false
    override fun shouldHaveTitleComponent() = false
    override fun enableNestedScrolling() = true
    fun refreshTouchHandler() {
        val model = composer.model
        // Members get a null touch handler, so touches are not intercepted; non-members get a
        // handler that calls showNotMemberDialog on each touch.
        model.setOnTouch(
            if (User.current().isFlexSpaceMember(FlexSpace.get(conversation.id).id))
                null
            else
                ({ showNotMemberDialog() })
        )
        // Marks the model dirty after the handler changes so the new touch behaviour is applied.
        model.markDirty()
    }

    override fun onPause() {
        // The clear is scheduled to run 500 ms later rather than inline, and super.onPause runs
        // right after scheduling it.
        AppUtil.runAfterDelay(500) {
            ChatRepository.clearConversationMessages(conversation.id)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            MarkNotificationsForRefreshEventCoroutine(NewActivityBarItem.MESSAGE_ID)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            MarkNotificationsForRefreshEventCoroutine(NewActivityBarItem.MESSAGE_ID)
        }
        // Passes this fragment to the subscription so that it receives events through onEvent.
        lifecycleScope.launch { EventBusSubscriptionCoroutine(this@LegacyFlexSpaceConversationDetailFragment).run() }
    }

    /** A change of this space's membership re-checks who may write. */
    fun onEvent(event: Event) {
        // Only join and leave events produce a spaceId; any other Event leaves it null.
        val spaceId = (event as? UserJoinedSpaceEvent)?.spaceId ?: (event as? UserLeftSpaceEvent)?.spaceId
        if (spaceId == FlexSpace.get(conversation.id).id) refreshTouchHandler()
    }

    companion object {
        @JvmStatic
        fun create(
            conversation: Conversation,
        ): LegacyFlexSpaceConversationDetailFragment {
            return LegacyFlexSpaceConversationDetailFragment().also {
                HackUtil.attachFragmentArg(it, "conversation", conversation)
            }
        }
    }
}
