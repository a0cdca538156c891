package com.syrino.android.data.models.shared

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import java.io.Serializable

/**
 * A member's avatar as an avatar view shows it: the picture plus the status marks the place it
 * is shown in asks for ([updateTrackingMode]): a 1:1 chat shows every status, a group chat only
 * who is online, a live room only who is blocked.
 *
 * The blocked and chat-off marks are read from the signed-in member each time, so a view that
 * refreshes picks up a block made meanwhile.
 */
class Avatar private constructor(
    val person: PersonThinData,
    val updateTrackingMode: UpdateTrackingMode,
) : Serializable {

    /** Which status marks an avatar keeps up to date. */
    enum class UpdateTrackingMode {
        /** Online, blocked and private-chat-off. */
        ALL_STATUS,

        /** The picture only. */
        NONE,

        /** Online only. */
        PRESENCE_ONLY,

        /** Blocked only. */
        BLOCKED_ONLY,
    }

    val id: Long
        get() = person.id

    val avatarUrl: String
        get() = person.avatarUrl

    val name: String
        get() = person.fullName

    /** Whether to mark the member as blocked by the signed-in member. */
    val isBlocked: Boolean
        get() = (updateTrackingMode == UpdateTrackingMode.ALL_STATUS || updateTrackingMode == UpdateTrackingMode.BLOCKED_ONLY) &&
            User.current().hasBlacklistedMember(id)

    /** Whether to mark that the member cannot be messaged privately. */
    val isPrivateChatOff: Boolean
        get() = updateTrackingMode == UpdateTrackingMode.ALL_STATUS && !User.current().isPrivateChatEnabled(person)

    override fun equals(other: Any?): Boolean =
        other is Avatar && other.id == id && other.updateTrackingMode == updateTrackingMode

    override fun hashCode(): Int = 31 * id.hashCode() + updateTrackingMode.hashCode()

    override fun toString(): String = "Avatar(id=$id, mode=$updateTrackingMode)"

    companion object {
        /** The avatar of [person], with the status marks [mode] asks for (none by default). */
        @JvmStatic
        @JvmOverloads
        fun createForPerson(person: PersonThinData, mode: UpdateTrackingMode = UpdateTrackingMode.NONE): Avatar =
            Avatar(person, mode)
    }
}
