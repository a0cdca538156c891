package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.app.realtime.Presence
import com.syrino.android.features.chat.data.Conversation
import java.io.Serializable
import java.util.Locale

/**
 * The members of a conversation or live room as a presence bar lists them: their avatars, in
 * the order loaded, narrowed by [searchTerm] (a name search on the participants screen).
 *
 * The handler given to [setDataChangedHandler] runs after every change, so the bar redraws.
 *
 * Members of the conversation [conversationId] are loaded from the API a page at a time
 * ([fetchNext]), their avatars showing the marks [trackingMode] asks for; a presence of known
 * members (no conversation) has nothing to load.
 */
open class MemberPresence(
    avatars: List<Avatar> = emptyList(),
    private val conversationId: Long = 0L,
    private val trackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.NONE,
) : Serializable {

    private val loaded = ArrayList(avatars)

    // The next page to ask for, and whether the server has more after the pages loaded.
    private var nextPage = 1
    private var hasMore = conversationId != 0L

    private var onDataChanged: MNAction? = null

    /** Text to find in members' names; blank lists everyone. */
    var searchTerm: String = ""
        set(value) {
            if (field != value) {
                field = value
                notifyDataChanged()
            }
        }

    /** The members to show: those loaded whose name contains [searchTerm]. */
    val items: List<Avatar>
        get() {
            val term = searchTerm.trim().lowercase(Locale.getDefault())
            if (term.isEmpty()) return loaded.toList()
            return loaded.filter { it.name.lowercase(Locale.getDefault()).contains(term) }
        }

    val count: Int
        get() = items.size

    fun getItem(position: Int): Avatar = items[position]

    fun setDataChangedHandler(handler: MNAction?) {
        onDataChanged = handler
    }

    /** Adds members a page load brought, skipping any already listed. */
    fun addAll(avatars: List<Avatar>) {
        val known = loaded.mapTo(HashSet()) { it.id }
        loaded.addAll(avatars.filter { known.add(it.id) })
        notifyDataChanged()
    }

    /** Takes out the member [memberId] (gone from a live room); answers the row they had, -1 when not shown. */
    fun remove(memberId: Long): Int {
        val index = items.indexOfFirst { it.id == memberId }
        loaded.removeAll { it.id == memberId }
        notifyDataChanged()
        return index
    }

    /**
     * Loads the next page of members. [onSuccess] gets how many members are still to be fetched
     * after it (0 once all are in, and at once when there is nothing to load).
     */
    fun fetchNext(handler: Any?, onSuccess: MNConsumer<in Int>, onError: MNConsumer<in CommandError>) {
        if (!hasMore) {
            onSuccess.accept(0)
            return
        }
        NetworkPresenter.getConversationMembers(handler, conversationId, nextPage, PAGE_SIZE, { page ->
            nextPage++
            hasMore = page.totalCountAfter > 0
            addAll(page.items.map { Avatar.createForPerson(it, trackingMode) })
            onSuccess.accept(page.totalCountAfter)
        }, onError)
    }

    protected fun notifyDataChanged() {
        onDataChanged?.run()
    }

    // Chat: members' online marks follow the realtime presence.
    fun registerPresenceMonitoring() = Presence.monitor(this)

    fun onPresenceChanged() = notifyDataChanged()

    companion object {
        private const val PAGE_SIZE = 20

        /** The members of [conversation], to be loaded, with the marks its kind shows. */
        @JvmStatic
        fun createForConversation(conversation: Conversation) = MemberPresence(
            conversationId = conversation.id,
            trackingMode = if (conversation.isPrivateChat) Avatar.UpdateTrackingMode.ALL_STATUS else Avatar.UpdateTrackingMode.PRESENCE_ONLY,
        )
    }
}
