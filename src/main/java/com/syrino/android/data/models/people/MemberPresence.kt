package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.shared.Avatar
import java.io.Serializable
import java.util.Locale

/**
 * The members of a conversation or live room as a presence bar lists them: their avatars, in
 * the order loaded, narrowed by [searchTerm] (a name search on the participants screen).
 *
 * The handler given to [setDataChangedHandler] runs after every change, so the bar redraws.
 */
open class MemberPresence(avatars: List<Avatar> = emptyList()) : Serializable {

    private val loaded = ArrayList(avatars)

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

    protected fun notifyDataChanged() {
        onDataChanged?.run()
    }
}
