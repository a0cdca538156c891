package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.SpaceTheme
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.people.MemberPresence
import java.util.Locale

/**
 * A live room: a member broadcasting video or audio to a space, watched through the stream at
 * [url] and listed in the network's live strip while it is on air.
 *
 * [aspectRatio] is the stream's width divided by its height.
 */
class LiveSpace(
    id: Long = 0L,
    name: String = "",
    theme: SpaceTheme = SpaceTheme.DEFAULT,
    val creator: PersonThinData = PersonThinData(),
    val url: String = "",
    val aspectRatio: Float = 16f / 9f,
    participantCount: Int = 0,
) : Space(id, name, creator.avatarUrl, theme = theme) {

    /** Members in the room now; live presence updates change it. */
    var participantCount: Int = participantCount.coerceAtLeast(0)
        set(value) {
            field = value.coerceAtLeast(0)
        }

    /** Whether this device is sending the member's own camera or microphone into the room. */
    var isTransmitting: Boolean = false

    /** The members in the room, searchable by name from the participants screen. */
    val participantPresence: MemberPresence = MemberPresence()

    /**
     * [participantCount] short enough for a badge: 950, 1.2K, 12K, 3.4M. One decimal only
     * below ten, and none when it is zero (1K, not 1.0K).
     */
    val abbreviatedCount: String
        get() = abbreviate(participantCount)

    companion object {
        private fun abbreviate(count: Int): String {
            val (value, suffix) = when {
                count >= 1_000_000 -> count / 1_000_000.0 to "M"
                count >= 1_000 -> count / 1_000.0 to "K"
                else -> return count.toString()
            }
            // Rounded down, so 1,999 members never read as 2K.
            val text = if (value < 10) {
                String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10).removeSuffix(".0")
            } else {
                Math.floor(value).toLong().toString()
            }
            return text + suffix
        }
    }
}
