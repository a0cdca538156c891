package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.flexspaces.api.UserJoinedSpaceEvent
import com.syrino.android.features.flexspaces.api.UserLeftSpaceEvent
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch

/**
 * The Compose twin of [LegacyFlexSpaceConversationDetailFragment]: a flex space's chat, embedded
 * (no title, not a popup). Everyone reads it; a non-member's touch on the composer offers to join
 * the space first. It tells the event bus when it shows and hides, and hears it while started.
 */
@SingleInstanceNavigation
class FlexSpaceConversationDetailFragment : BaseConversationDetailFragment() {
    override fun onSetupComponents() {
        super.onSetupComponents()
        FlexSpaceActionRunnable(this, 0).run()
    }

    override fun onSetupComposerBar() {
        super.onSetupComposerBar()
        composer.model.setOnTouch(MNResult {
            val space = FlexSpace.get(conversation.id)
            val isMember = User.current().isFlexSpaceMember(space.id)
            if (!isMember) DialogUtil.showJoinOwningSpaceDialog(space, FlexSpaceActionRunnable(this, 2))
            // A non-member's touch is taken, so the field does not open for writing.
            !isMember
        })
    }

    override fun updateTitle() {
        // Embedded in the space's screen, which shows its name.
    }

    /** The member joined the space from the prompt: the composer is theirs to write in now. */
    fun onPromptSubmitClicked() = FlexSpaceActionRunnable(this, 1).run()

    /** A change of this space's membership redraws the composer. */
    fun onEvent(event: Event) {
        val spaceId = (event as? UserJoinedSpaceEvent)?.spaceId ?: (event as? UserLeftSpaceEvent)?.spaceId
        if (spaceId == FlexSpace.get(conversation.id).id) onPromptSubmitClicked()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch(block = VisibilityShownPublisher(this))
    }

    override fun onPause() {
        lifecycleScope.launch(block = VisibilityHiddenPublisher(this))
        super.onPause()
    }

    override fun isPopupNavigation() = false
    override fun shouldUnselectDrawerOnPause() = false

    companion object {
        @JvmStatic
        fun create(conversation: Conversation) = FlexSpaceConversationDetailFragment().also {
            HackUtil.attachFragmentArg(it, "conversation", conversation)
        }
    }
}

/** Hears the event bus for [fragment] while it is started (see [ConversationStartedCollector]). */
suspend fun flexSpaceDetailCoroutine(fragment: FlexSpaceConversationDetailFragment) = ConversationStartedCollector(fragment).collect()
