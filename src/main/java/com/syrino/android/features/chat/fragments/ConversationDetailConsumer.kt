/*
 * Routes UI callbacks for a conversation detail screen, choosing the behaviour by the integer id
 * fixed at construction. acceptThrows casts the untyped param to the type that id expects and acts
 * on the shared fragment, its conversation and its view model. Several branches hand off to other
 * callbacks: the send button passes DetailCallbackAction ids 4 to 7 to the block warning or to
 * sendMessage, a refresh passes DetailCallbackAction(3) and ConversationResultConsumer(9), and a
 * typing event schedules a TypingTimeoutAction. Whoever creates an instance must pair each id with
 * the matching param type.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.utils.DialogUtil
import app.chat.ConversationResultConsumer
import timber.log.Timber
import java.io.Serializable

/**
 * One instance per callback slot; id picks the branch and fragment is the screen every branch
 * reads from or updates.
 */
class ConversationDetailConsumer(
    val fragment: BaseConversationDetailFragment,
    val id: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * Ids 0 to 10 have their own branches. Any other id falls through to else, which expects a
     * Conversation; a param of the wrong type throws ClassCastException.
     */
    override fun acceptThrows(param: Any?) {
        when (id) {
            0 -> { // Avatar bar pressed: open the member list
                // The cast only checks the type, since the model itself is not read; opening the
                // member list is the same as branches 5 and 7.
                param as AvatarBarModel
                ConversationMemberFragment.create(
                    conversationId = fragment.viewModel.getConversationId(),
                    initialTab = 0,
                    memberCount = fragment.conversation.memberCount,
                ).show()
            }
            1 -> { // COMPOSER: SEND BUTTON
                param as ComposerBarModel
                // The busy flag stops a double tap from sending twice. markBusy runs before any
                // dialog or send starts, so later taps are ignored until the model is released.
                if (!param.isBusy) {
                    Timber.d("Composer Commit Button Clicked...")
                    param.markBusy()
                    // Only single-user conversations, or those whose root is single-user, have a
                    // paired member to check; group conversations go straight to send with action
                    // 7.
                    val pairedMember = if (fragment.conversation.isRootConversationSingleUser || fragment.conversation.isSingleUser) fragment.conversation.pairedMember else null
                    if (pairedMember != null) { // single-user conversation: warn first if the member is blocked
                        // For a blocked member nothing is sent here; actions 4 and 5 are handed to
                        // the warning dialog, which decides what follows.
                        if (AppSession.getCurrentUser().hasBlacklistedMember(pairedMember.id)) {
                            DialogUtil.showChatBlockedMemberWarning(
                                pairedMember,
                                DetailCallbackAction(fragment, 4),
                                DetailCallbackAction(fragment, 5))
                        } else {
                            fragment.sendMessage(DetailCallbackAction(fragment, 6))
                        }
                    } else {
                        fragment.sendMessage(DetailCallbackAction(fragment, 7))
                    }
                }
            }
            2 -> { // Refresh the conversation unless it is new
                // The Boolean is checked for type but not read.
                param as Boolean
                // A new conversation has nothing on the server to refresh, so it only drops the
                // placeholder and redraws the title locally.
                if (fragment.conversation.isNew) {
                    fragment.removeBodyComponent(fragment.placeholderComponent)
                    fragment.updateTitle()
                } else {
                    fragment.refresh(
                        DetailCallbackAction(fragment, 3),
                        ConversationResultConsumer(9))
                }
            }
            3 -> { // Redraw the avatar bar
                val avatarBar = fragment.avatarBarComponent.model as AvatarBarModel
                // markDirty asks for a redraw and markIdle then clears the bar's busy state; this
                // branch ignores param.
                avatarBar.markDirty()
                avatarBar.markIdle()
            }
            4 -> { // Open profile Fragment
                param as AvatarHeaderModel
                // pairedMember is null for group conversations, so the tap does nothing there.
                val user = fragment.conversation.pairedMember
                if (user != null) {
                    ProfileFragment.createForUser(user.id).show()
                }
            }
            5 -> {
                param as AvatarHeaderModel
                ConversationMemberFragment.create(
                    conversationId = fragment.viewModel.getConversationId(),
                    initialTab = 0,
                    memberCount = fragment.conversation.memberCount,
                ).show()
            }
            6 -> {
                param as AvatarHeaderModel
                // Same refresh as branch 8, but with result consumers 10 and 11 instead of 7 and
                // 8.
                FlexSpace.refresh(
                    fragment,
                    fragment.viewModel.getConversationId(),
                    ConversationResultConsumer(10),
                    ConversationResultConsumer(11))
            }
            7 -> { // Text gutter pressed: open the member list
                param as TextGutterModel
                ConversationMemberFragment.create(
                    conversationId = fragment.viewModel.getConversationId(),
                    initialTab = 0,
                    memberCount = fragment.conversation.memberCount,
                ).show()
            }
            8 -> {
                param as AvatarGutterModel
                FlexSpace.refresh(
                    fragment,
                    fragment.viewModel.getConversationId(),
                    ConversationResultConsumer(7),
                    ConversationResultConsumer(8))
            }
            9 -> { // New message
                param as ChatMessagePayload
                fragment.onMessage(param)
            }
            10 -> { // Typing event: show the indicator and clear it after a delay
                param as TypingEventData
                val typingModel = fragment.typingComponent.model
                typingModel.processTypingEvent(param)
                // The indicator hides as soon as the processed event leaves no user typing.
                typingModel.toggleGone(!typingModel.anyUsersTyping)
                typingModel.markDirty()

                // After 30000 ms (30 s), TypingTimeoutAction receives this same model and event,
                // so a typing event with no follow-up expires.
                AppUtil.runAfterDelay(30000L, TypingTimeoutAction(typingModel, param, 0))

            }
            else -> {
                // When the incoming conversation is a thread, the current screen's message data is
                // copied into it.
                param as Conversation
                fragment.updateTitle()
                if (param.isThread) {
                    param.updateMessageData(fragment.conversation.messageData)
                }
            }
        }
    }
}
