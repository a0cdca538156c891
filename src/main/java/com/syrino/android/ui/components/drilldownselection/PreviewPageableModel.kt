/*
 * Supplies a fixed, in-memory list of three strings through the searchable pageable contract, with
 * no loading. The items sit in a snapshot list, so changes to it can be observed by Compose. The
 * count, index, position and iterator members all read that same list.
 */
package com.syrino.android.ui.components.drilldownselection

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.contracts.SearcheableIndexablePageableModel

object PreviewPageableModel : SearcheableIndexablePageableModel<String> {
    /**
     * Each string is also its own id through getItemId, so two equal strings would share one id.
     */
    override var items = SnapshotStateList<String>().apply {
        addAll(listOf(" - Item 1", " - Item 2", " - Item 3"))
    }

    override var searchTerm: String by mutableStateOf("")
    /**
     * Every request for a next page returns NoOp, and there is no previous-page strategy, so the
     * list never grows past these three entries.
     */
    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy {
        // Preview data only, nothing to load
        PageLoadResult.NoOp
    }
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    var page: Int by mutableIntStateOf(0)

    /**
     * After this, count is 0 and getItem throws for any index.
     */
    override fun clear() {
        page = 0
        items.clear()
        nextPageLoadStrategy.clear()
    }

    override val count: Int
        get() = items.size

    override fun getItemId(item: String): String {
        return item
    }

    override fun iterator(): Iterator<String> {
        return items.iterator()
    }

    override fun getItem(index: Int): String {
        return items[index]
    }

    /**
     * Returns -1 for an absent item and the first index for a repeated one, as List.indexOf does.
     */
    override fun getItemPosition(item: String): Int {
        return items.indexOf(item)
    }
}
