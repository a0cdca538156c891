package com.syrino.android.features.chat.fragments

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/** The members taking part in a conversation, one line each, as the API lists them. */
class ConversationMemberFragment : FullComponentFragment()
{
    override fun onSetupComponents()
    {
        val conversationId = getArgumentSafe("conversation_id", 0L)
        val memberCount = getArgumentSafe("member_count", 0)
        NetworkPresenter.getConversationMembers(this, conversationId, 1, memberCount.coerceAtLeast(1), { page ->
            page.items.forEach { addBodyComponent(TextComponent(TextModel().setText(MNString.fromString(it.fullName)))) }
        }, { DialogUtil.showError(it) })
    }

    override fun isPopupNavigation() = true

    companion object
    {
        /** [initialTab] 0 shows the members, 1 the conversation's settings. */
        @JvmStatic
        fun create(conversationId: Long, initialTab: Int, memberCount: Int) = ConversationMemberFragment().also {
            HackUtil.attachFragmentArg(it, "conversation_id", conversationId)
            HackUtil.attachFragmentArg(it, "initial_tab", initialTab)
            HackUtil.attachFragmentArg(it, "member_count", memberCount)
        }
    }
}
