/*
 * Handles two events on the invite-speaker screen, chosen by kind. Kind 0 takes a tap on the
 * gutter button and marks it busy. It then sends the selected members as invites on the current
 * broadcast, with a success DispatchAction and an error consumer, both built around that button.
 * Any other kind runs after a page of attendees loads: it restores their selection, stops the
 * refresh indicator and redraws the list.
 */
package live.broadcast

import app.actions5.DispatchAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.fragments.MemberConversationErrorConsumer
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import java.io.Serializable

class InviteSpeakerConsumer : MNConsumer<Any>, Serializable {
    private val fragment: InviteSpeakerFragment
    private val kind: Int
    constructor(fragment: InviteSpeakerFragment, kind: Int) {
        this.fragment = fragment
        this.kind = kind
    }

    @Throws(Throwable::class)
    override fun acceptThrows(model: Any) {
        when (kind) {
            0 -> {
                model as ButtonGutterModel
                model.markBusy()
                val broadcastModel = fragment.liveBroadcastModel.value as LiveBroadcast
                broadcastModel.inviteAttendees(
                    fragment,
                    fragment.members.memberList,
                    DispatchAction(model, fragment, 24),
                    MemberConversationErrorConsumer(model, 1)
                )
            }
            else -> {
                val result = model as PaginationResult
                // Re-select attendees that are already chosen as members after a page loads
                for ((i, attendee) in fragment.attendees.withIndex()) {
                    // Each attendee is checked against the whole member list, so a page of 20
                    // attendees and 5 members takes up to 100 id comparisons.
                    if (fragment.members.any { it.id == attendee.attendeeId }) {
                        fragment.attendees.selectMemberAt(i)
                    }
                }

                // Once the member list is full, the remaining unselected attendees are disabled so
                // no further choice can be made.
                if (fragment.members.isFull()) {
                    fragment.attendees.disableAllUnselected()
                }


                // The refresh indicator is turned off only when it is showing, which covers loads
                // started by pull-to-refresh.
                if (fragment.recyclerComponent.isRecyclerRefreshing) {
                    fragment.recyclerComponent.toggleRecyclerRefreshing(false)
                }
                fragment.adapter?.notifyDataSetChanged()
            }
        }
    }
}
