/*
 * Renders a chat notification toast from a model holding a conversation plus text and background
 * colour resources. All the work is done in onRenderLayout. It first chooses between a single
 * avatar and a stacked avatar row based on the conversation's avatar data. It then sets the text
 * colour, the HTML message text, horizontal margins and the background. onInitializeLayout and
 * onPopulateView do nothing.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatToastBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.hasMultipleItems
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.StackedAvatarView

class ChatToastComponent(model: ChatToastModel) : BaseComponent<ChatToastComponent, ChatToastModel>(model)
{
    val binding by AutoComponentViewBinding(this) { ComponentChatToastBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_chat_toast

    override fun onInitializeLayout(view: View)
    {

    }

    override fun onPopulateView()
    {
    }

    override fun onRenderLayout()
    {
        val conversation = model.conversation
        // Precedence runs as follows: the last message sender's avatar, then a default image when
        // there are no URLs, then a stacked row for several URLs, and otherwise the single URL.
        // Exactly one of the two avatar views ends up visible.
        if (conversation.lastMessageUserAvatarUrl.isNotEmpty())
        {
            binding.toastAvatarImage.setAvatarUrl(conversation.lastMessageUserAvatarUrl)
            binding.toastAvatarImage.visible()
            binding.toastStackedAvatarImage.gone()
        }
        else if (conversation.avatarUrls.isEmpty())
        {
            // This sets a background drawable and no avatar URL.
            binding.toastAvatarImage.setBackgroundResource(R.drawable.greyed_default_avatar)
            binding.toastAvatarImage.visible()
            binding.toastStackedAvatarImage.gone()
        }
        else if (conversation.avatarUrls.hasMultipleItems())
        {
            binding.toastStackedAvatarImage.setAvatarUrls(conversation.avatarUrls, StackedAvatarView.BorderStyle.GREY_3_THIN)
            // At most MAX_ITEMS_CHAT_TOAST avatars are requested. The stacked view also receives
            // the member count minus one, so a conversation with 5 members passes 4.
            binding.toastStackedAvatarImage.setMaxItemCount(MAX_ITEMS_CHAT_TOAST)
            binding.toastStackedAvatarImage.setOriginalAvatarCount(conversation.memberCount-1)
            binding.toastStackedAvatarImage.setSpacing(StackedAvatarView.Spacing.MEDIUM)
            binding.toastStackedAvatarImage.setLayout(StackedAvatarView.Layout.HORIZONTAL)
            binding.toastStackedAvatarImage.setSize(StackedAvatarView.Size.TINY)
            binding.toastStackedAvatarImage.visible()
            binding.toastAvatarImage.gone()
        }
        else
        {
            // Only a list with exactly one URL reaches here, since the empty and multiple cases
            // were handled above.
            binding.toastAvatarImage.setAvatarUrl(conversation.avatarUrls.first())
            binding.toastAvatarImage.visible()
            binding.toastStackedAvatarImage.gone()
        }

        binding.toastText.setTextColorRes(model.textColorRes)
        binding.toastText.setTextAsHtml(model.conversation.latestMessageToastText)
        // Gives 15dp on the left and right and 0dp on the top and bottom of the toast root.
        rootView.setMarginsRes(R.dimen.pixel_15dp, R.dimen.pixel_0dp, R.dimen.pixel_15dp, R.dimen.pixel_0dp)
        ColorPainter.paintBackground(rootView, model.backgroundColorRes)

    }

    companion object
    {
        const val MAX_ITEMS_CHAT_TOAST = 3
    }
}
