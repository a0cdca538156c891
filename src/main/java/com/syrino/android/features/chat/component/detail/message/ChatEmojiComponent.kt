/*
 * Shows an emoji-only message in large type.
 */
package com.syrino.android.features.chat.component.detail.message

import com.syrino.android.features.chat.component.detail.ChatMessageModel

/** A message of emoji alone, shown large. */
class ChatEmojiComponent(model: ChatMessageModel) : ChatTextComponent(model)
{
    override fun onRenderLayout()
    {
        super.onRenderLayout()
        // Runs after super, which sets only the elevation.
        text.textSize = 32f
    }

    /**
     * This is the raw text, without the HTML or linkified text of ChatTextComponent.
     */
    override fun textOf(model: ChatMessageModel): CharSequence = model.message.text
}
