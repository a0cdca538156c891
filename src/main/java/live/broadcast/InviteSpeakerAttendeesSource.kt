/*
 * Builds the invite screen's selectable attendees from the fragment's current space, anew on each
 * invocation.
 */
package live.broadcast

import com.syrino.android.features.live.models.LiveSelectableAttendees
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment

class InviteSpeakerAttendeesSource(private val fragment: InviteSpeakerFragment) : Function0<LiveSelectableAttendees> {

    override fun invoke(): LiveSelectableAttendees =
        LiveSelectableAttendees.create(fragment.space)

}
