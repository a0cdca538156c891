package com.syrino.android.app.realtime

import com.syrino.android.data.models.people.MemberPresence
import java.util.Collections
import java.util.WeakHashMap

/**
 * Who is online, as the realtime channel tells it ([update]); member lists that monitor presence
 * redraw on each change.
 */
object Presence
{
    private val online = Collections.synchronizedSet(HashSet<Long>())
    private val monitors = Collections.newSetFromMap(WeakHashMap<MemberPresence, Boolean>())

    @JvmStatic
    fun isMemberOnline(memberId: Long): Boolean = memberId in online

    fun monitor(presence: MemberPresence)
    {
        monitors += presence
    }

    fun update(memberId: Long, isOnline: Boolean)
    {
        if (isOnline) online += memberId else online -= memberId
        monitors.toList().forEach { it.onPresenceChanged() }
    }
}
