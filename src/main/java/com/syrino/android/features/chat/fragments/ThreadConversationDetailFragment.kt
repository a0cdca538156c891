/*
 * Shows one thread of a conversation in non-reversed order and leaves the title untouched. When
 * the thread's message has no creation time, the fragment loads the thread through
 * LoadThreadConversationCoroutine. The show entry point dispatches at once when the root
 * conversation is single-user. It asks for confirmation with a continue-only dialog when the root
 * is private and has blocked members, and otherwise dispatches through MNCallback.safeInvoke.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import kotlinx.coroutines.launch

/**
 * This Fragment holds conversation threads on mobile
 */
class ThreadConversationDetailFragment : BaseConversationDetailFragment() {
    /**
     * Overridden with an empty body, so the base class's title update never runs for threads.
     */
    override fun updateTitle() {
        // Do nothing
    }

    override fun isReversed(): Boolean = false

    override fun onSetupConversation() {
        super.onSetupConversation()
        // An empty createdAt starts a thread load in lifecycleScope; a non-empty one means nothing
        // extra is loaded.
        if (conversation.messageData.createdAt.isEmpty()) {
            lifecycleScope.launch {
                LoadThreadConversationCoroutine(this@ThreadConversationDetailFragment)
            }
        }
    }

    companion object {
        fun show(
            conversation: Conversation,
            inputFocused: Boolean = false
        ) {
            // Attaches the conversation and inputFocused as arguments, then shows the fragment
            // itself; there is no callback here.
            val dispatch = MNAction {
                val fragment = ThreadConversationDetailFragment()
                HackUtil.attachFragmentArg(fragment, "conversation", conversation)
                HackUtil.attachFragmentArg(fragment, "inputFocused", inputFocused)
                fragment.show()
            }
            if (conversation.isRootConversationSingleUser) {
                dispatch.run()
            } else if (conversation.rootConversationType == ConversationType.PRIVATE
                && conversation.hasBlockedMembers
            ) {
                // The dialog offers only continue, which runs the same dispatch; there is no
                // archive option.
                SmallDialogBuilder().withTitle(R.string.chat_with_blocked_members_text)
                    .withSubtitle(R.string.thread_chat_with_blocked_members_title)
                    .withGutter(
                        ActionWithTitle(
                            R.string.continue_text,
                            { dispatch.run() }
                        )
                    )
                    .show()
            } else {
                MNCallback.safeInvoke(dispatch)
            }
        }
    }
}
