package com.syrino.android.data.models

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.json.EmptiableData
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

/**
 * A space a post is tagged with: the space that owns it, or one it is shared into. A new draft
 * starts with an empty tag ([create]) until a space is chosen.
 *
 * [role] is the signed-in member's role in that space ("host", "moderator", "member"), and
 * [isMember] whether they belong to it.
 */
class Tag(
    val id: Long = 0L,
    val name: String = "",
    val avatarUrl: String = "",
    val isMember: Boolean = false,
    val role: String = "",
) : EmptiableData, Serializable {

    override fun isEmpty(): Boolean = id == 0L

    fun isNotEmpty(): Boolean = !isEmpty()

    /** Hosts and moderators can reach every member of the space (e.g. notify them all). */
    fun isHostOrModerator(): Boolean = role.equals(ROLE_HOST, ignoreCase = true) || role.equals(ROLE_MODERATOR, ignoreCase = true)

    /** Opens the space this tag names; an empty tag names none, so nothing opens. */
    fun navigateTo() {
        if (isEmpty()) return
        sendNavigationCommand(NavigateToSpace(id))
    }

    override fun equals(other: Any?): Boolean = other is Tag && other.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "Tag(id=$id, name=$name)"

    companion object {
        const val ROLE_HOST = "host"
        const val ROLE_MODERATOR = "moderator"

        /** An empty tag: no space chosen yet. */
        @JvmStatic
        fun create(): Tag = Tag()
    }
}
