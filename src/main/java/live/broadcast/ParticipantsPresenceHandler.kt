/*
 * Relays live-space presence events to the participants fragment's adapter as change notifications
 * and ignores every other event type. Whether a search term is set decides if list changes are
 * passed on as incremental updates or skipped.
 */
package live.broadcast

import com.syrino.android.app.events.Event
import com.syrino.android.features.live.api.LiveSpacePresenceEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemRemovedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemsAddedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceRefreshedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceSearchTermUpdatedEvent
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment

class ParticipantsPresenceHandler(
    val fragment: LiveSpaceParticipantsFragment,
) {
    suspend operator fun invoke(event: Event) {
        // Non-presence events return here. If the adapter is null, every branch does nothing
        // because of the safe calls.
        if (event !is LiveSpacePresenceEvent) return

        // While a search term is active, list changes are only applied on search updates
        val isSearching = !fragment.space.participantPresence.searchTerm.isBlank()
        // A term made only of whitespace counts as not searching, so inserts, removals and
        // refreshes still reach the adapter. A search term update always redraws the whole list,
        // whatever the term.
        when (event) {
            is LiveSpacePresenceItemsAddedEvent -> if (!isSearching) fragment.adapter?.notifyItemRangeInserted(event.startIndex, event.count)
            is LiveSpacePresenceItemRemovedEvent -> if (!isSearching) fragment.adapter?.notifyItemRemoved(event.index)
            is LiveSpacePresenceRefreshedEvent -> if (!isSearching) fragment.adapter?.notifyDataSetChanged()
            is LiveSpacePresenceSearchTermUpdatedEvent -> fragment.adapter?.notifyDataSetChanged()
        }
    }
}
