/*
 * Pages through a live space's attendees for a host who is picking speakers. fetchNext turns the
 * network callback into a suspend result, appends each page as Attendee wrappers and advances the
 * page counter. The paging contract then reads count, getItem and the strategies. Selection lives
 * in each Attendee's row model, so selectMemberAt and disableAllUnselected change rows in place.
 * clear resets the list, the page counter and the strategy together.
 */
package com.syrino.android.features.live.models

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.ui.components.MemberListItemModel
import kotlinx.coroutines.CompletableDeferred

/**
 * The members watching a live space, a page at a time, as a host picks speakers among them; each
 * attendee's row model keeps whether they are picked.
 */
class LiveSelectableAttendees private constructor(private val liveSpaceId: Long) : IndexablePageableModel<LiveSelectableAttendees.Attendee> {
    class Attendee(val person: PersonThinData) {
        val attendeeId: Long
            get() = person.id
        /**
         * Built once per attendee and reused, so selection state survives rebinding of views.
         */
        val row = MemberListItemModel(Person.create(person))
    }

    private val loaded = ArrayList<Attendee>()
    private var page = 1

    override val count: Int
        get() = loaded.size
    override val nextPageLoadStrategy = PageLoadStrategy { fetchNext() }
    /**
     * Only forward paging; there is no earlier page to load.
     */
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override fun getItem(index: Int) = loaded[index]

    override fun getItemPosition(item: Attendee) = loaded.indexOf(item)

    /**
     * Iterates a copy, so a page appended during iteration cannot cause a
     * ConcurrentModificationException.
     */
    override fun iterator(): Iterator<Attendee> = loaded.toList().iterator()

    override fun clear() {
        loaded.clear()
        page = 1
        // Resetting the strategy with the counter lets the next load start again from page 1.
        nextPageLoadStrategy.clear()
    }

    fun selectMemberAt(index: Int) {
        // Throws for an index outside the loaded rows.
        loaded[index].row.setSelected(true)
    }

    /** Once the picks are full, the others can no longer be picked. */
    fun disableAllUnselected() {
        loaded.filterNot { it.row.isSelected }.forEach { it.row.setSelectionEnabled(false) }
    }

    private suspend fun fetchNext(): PageLoadResult {
        val result = CompletableDeferred<PageLoadResult>()
        // page advances only in the success callback, so after an error the next fetch asks for
        // the same page.
        NetworkPresenter.getLiveSpaceAttendees(null, liveSpaceId, page, PAGE_SIZE, { list ->
            page++
            loaded += list.items.map(::Attendee)
            // More pages exist while totalCountAfter is above 0: a page of 25 with totalCountAfter
            // 0 ends the paging.
            result.complete(PageLoadResult.Success(list.items.size, list.totalCountAfter > 0))
        }, { result.complete(PageLoadResult.Error(it)) })
        return result.await()
    }

    companion object {
        private const val PAGE_SIZE = 25

        @JvmStatic
        fun create(space: Space) = LiveSelectableAttendees(space.id)
    }
}
