/*
 * Shows a pair conversation, and when private chat is disabled it hides the composer and shows a
 * footer bar with a disabled message instead. Both views follow the conversation's
 * isPrivateChatDisabled flag. They are set at composer and footer setup, then re-applied by
 * refreshComposerVisibility after a TogglePrivateChatHandler event changes the conversation, and
 * after each successful member presence fetch. The companion's beginCreate attaches the
 * conversation and an inputFocused flag. For a group with blocked members it first asks for
 * confirmation. launchForPartialConversation instead builds the fragment directly through
 * withArgs.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.component.ComposerBarDisabledComponent
import com.syrino.android.features.chat.component.ComposerBarDisabledModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * This Fragment holds pair conversations on mobile
 *
 */
@SingleInstanceNavigation
class PairConversationDetailFragment : BaseConversationDetailFragment() {
    /**
     * Added as a footer in onSetupFooter; the flag that makes it visible also hides the composer,
     * so the two always switch together.
     */
    private val composerBarDisabledComponent =
        ComposerBarDisabledComponent(ComposerBarDisabledModel())

    override fun onSetupComponents() {
        super.onSetupComponents()
        TogglePrivateChatHandler()
            .subscribeToEvent(this) {
                val changedConversationData = it.payload.conversation
                // Updates the conversation from the event payload first, so the refresh below sees
                // the new flag.
                conversation.update(changedConversationData)
                refreshComposerVisibility()
            }
    }

    override fun onSetupComposerBar() {
        super.onSetupComposerBar()
        composer.model
            .toggleGone(conversation.isPrivateChatDisabled)
    }

    override fun onSetupFooter() {
        super.onSetupFooter()
        addFooterComponent(composerBarDisabledComponent)
        composerBarDisabledComponent.model.let {
            it.toggleVisible(conversation.isPrivateChatDisabled)
            // Set only at footer setup: single-user conversations get the one-on-one text, all
            // others the n-to-n text.
            it.setMessageRes(
                when {
                    conversation.isSingleUser -> R.string.disabled_message_one_on_one_text
                    else -> R.string.disabled_message_n_to_n_text
                }
            )
        }
    }

    /**
     * Delegates to the base consumer with the number of members to fetch, then re-applies
     * visibility.
     */
    override val memberPresenceFetchNextOnSuccess: MNConsumer<Int> =
        MNConsumer { membersToFetch ->
            MNCallback.safeInvoke(super.memberPresenceFetchNextOnSuccess, membersToFetch)
            refreshComposerVisibility()
        }

    private fun refreshComposerVisibility() {
        composerBarDisabledComponent.model
            .toggleVisible(conversation.isPrivateChatDisabled)
        composer.model
            .toggleGone(conversation.isPrivateChatDisabled)
    }

    companion object {
        @JvmStatic
        fun beginCreate(
            conversation: Conversation,
            inputFocused: Boolean = false,
            onConfirmed: MNConsumer<PairConversationDetailFragment>
        ) {
            // Builds the fragment and passes it to onConfirmed; it runs directly for single-user
            // conversations and from the dialog's continue button for those with blocked members.
            val dispatch = MNAction {
                val fragment = PairConversationDetailFragment()
                HackUtil.attachFragmentArg(fragment, "conversation", conversation)
                HackUtil.attachFragmentArg(fragment, "inputFocused", inputFocused)
                MNCallback.safeInvoke(onConfirmed, fragment)
            }

            if (conversation.isSingleUser) {
                dispatch.run()
            } else if (conversation.hasBlockedMembers) {
                // The CONVERSATION_MUTING flag decides both the archive button's label and the
                // argument to conversation.archive. Pressing that button never creates the
                // fragment.
                val isMuteArchiveEnabled = AppSession.getCurrentNetwork()
                    .isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
                val muteArchiveText =
                    if (isMuteArchiveEnabled) R.string.mute_archive_button_title
                    else R.string.archive_button_title
                SmallDialogBuilder()
                    .withTitle(R.string.chat_with_blocked_members_text)
                    .withSubtitle(R.string.chat_with_blocked_members_title)
                    .withGutters(
                        ActionWithTitle(
                            muteArchiveText,
                            { conversation.archive(isMuteArchiveEnabled) },
                        ),
                        ActionWithTitle(
                            R.string.continue_text,
                            { dispatch.run() },
                        )
                    )
                    .show()

            } else {
                MNCallback.safeInvoke(dispatch)
            }
        }

        @JvmStatic
        fun launchForMember(member: Person) {
            // A single member becomes a one-element list for launchForMembers, which shows the
            // fragment once it is confirmed.
            launchForMembers(arrayListOf(member))
        }

        @JvmStatic
        fun launchForMembers(members: MutableList<Person>) {
            // inputFocused is omitted here, so it takes its default of false.
            beginCreate(
                conversation =
                    Conversation.beginWithMembers(
                        memberArray = members,
                        getStartedMessagesUseCase = GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                        getConversationStarterUseCase = GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
                    ),
                onConfirmed = { it.show() }
            )
        }

        fun launchForPartialConversation(partialConversationData: ConversationData) {
            // Builds and shows the fragment directly, skipping beginCreate's single-user and
            // blocked-members checks and attaching no inputFocused argument.
            PairConversationDetailFragment()
                .withArgs {
                    "conversation" to Conversation.beginWithPartialConversation(
                        partialConversation = partialConversationData,
                        getStartedMessagesUseCase = GetMessagesUseCaseImpl(
                            ChatMessagesServiceImpl()
                        ),
                        getConversationStarterUseCase = GetConversationStarterUseCaseImpl(
                            ConversationStarterServiceImpl()
                        )
                    )
                }
                .show()
        }

        @JvmStatic
        fun launchForMember(member: PersonThinData) {
            // Converts the thin data to a Person and follows the single-member path.
            launchForMember(Person.create(member))
        }
    }
}
