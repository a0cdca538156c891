package com.syrino.android.features.chat.fragments

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.members.screens.fetchMemberPages
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/** The members taking part in a conversation, one line each, as the API lists them. */
class ConversationMemberFragment : FullComponentFragment()
{
    // The member count passed in is the conversation's listed users, 1 for a space's chat (which
    // lists none), so the members are paged until the server has no more.
    override fun onSetupComponents()
    {
        val conversationId = getArgumentSafe("conversation_id", 0L)
        fetchMemberPages({ page, show -> NetworkPresenter.getConversationMembers(this, conversationId, page, PAGE_SIZE, show, { DialogUtil.showError(it) }) }) { members, _ ->
            members.forEach { addBodyComponent(TextComponent(TextModel().setText(MNString.fromString(it.fullName)))) }
        }
    }

    override fun isPopupNavigation() = true

    companion object
    {
        private const val PAGE_SIZE = 20

        /** [initialTab] 0 shows the members, 1 the conversation's settings. */
        @JvmStatic
        fun create(conversationId: Long, initialTab: Int, memberCount: Int) = ConversationMemberFragment().also {
            HackUtil.attachFragmentArg(it, "conversation_id", conversationId)
            HackUtil.attachFragmentArg(it, "initial_tab", initialTab)
            HackUtil.attachFragmentArg(it, "member_count", memberCount)
        }
    }
}
