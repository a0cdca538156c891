/*
 * Keeps the latest typing event per user id, in order of arrival, and names the most recent
 * typist.
 */
package com.syrino.android.features.chat.component.detail

import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of the typing line: the name of who is typing. */
class ChatTypingModel : BaseComponentModel<ChatTypingModel>()
{
    var typingName: String = ""
    /**
     * Insertion order puts the user who typed most recently last.
     */
    private val typing = LinkedHashMap<Long, TypingEventData>()
    val anyUsersTyping: Boolean get() = typing.isNotEmpty()

    fun processTypingEvent(event: TypingEventData)
    {
        // Removing first moves a returning user to the end; a plain put would keep their old
        // place.
        typing.remove(event.user.id)
        typing[event.user.id] = event
        typingName = event.user.name
    }

    fun expireTypingEvent(event: TypingEventData)
    {
        // Identity check: expiring an older event leaves a newer one from the same user in place.
        if (typing[event.user.id] === event) typing.remove(event.user.id)
        typingName = typing.values.lastOrNull()?.user?.name ?: ""
    }
}
