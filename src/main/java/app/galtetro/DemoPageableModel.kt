/*
 * Backs a demo paged list that starts with five strings. Its next-page strategy wraps
 * FetchMoreLambda, which calls loadMoreItems to append five more. There is no previous-page
 * strategy.
 */
package app.galtetro

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import kotlinx.coroutines.delay

class DemoPageableModel : IndexablePageableModel<Any> {

    override val nextPageLoadStrategy = PageLoadStrategy(FetchMoreLambda(this, null) as suspend () -> PageLoadResult)
    override val previousPageLoadStrategy: PageLoadStrategy? = null
    /**
     * Fixed at 20; it does not follow the size of itemsList.
     */
    override val count = 20

    val itemsList: SnapshotStateList<String> =
        mutableListOf<String>("Item 1", "Item 2", "Item 3", "Item 4", "Item 5").toMutableStateList()

    override fun clear() = Unit
    override fun getItem(index: Int): Any = itemsList[index]
    override fun getItemPosition(item: Any): Int = itemsList.indexOf(item as String)
    override fun iterator(): Iterator<Any> = itemsList.iterator()

    suspend fun loadMoreItems(): PageLoadResult {
        // Starting from 5 items, three loads reach 10, 15 and then 20. At 20 this check reports
        // zero added and hasMore false.
        if (itemsList.size > 15) return PageLoadResult.Success(0, hasMore = false)
        delay(2_000)
        repeat(5) {
            // Each name is built from the current size, so the first load adds Item 6 through Item
            // 10.
            itemsList.add("Item ${itemsList.size + 1}")
        }
        return PageLoadResult.Success(5, hasMore = true)
    }
}
