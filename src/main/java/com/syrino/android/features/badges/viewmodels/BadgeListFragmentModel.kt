/*
 * Backs a paged list of badges for one member and one custom field. loadBadgeList stores both ids,
 * empties the list and asks nextPageLoadStrategy to load more, which runs fetchNext. fetchNext
 * reads pages of 25 from the members service on the IO dispatcher, appends them to the snapshot
 * list items and moves pageIndex forward. clear and fetchNext share a generation counter, so a
 * page whose fetch began before a reset is dropped. The list is also exposed through the
 * IndexablePageableModel accessors, and the screen model holds a reference back to this model.
 */
package com.syrino.android.features.badges.viewmodels

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.badges.components.models.BadgeListModel
import com.syrino.android.features.badges.components.models.BadgeListScreenModel
import com.syrino.android.features.peopleexplorer.services.MembersService
import com.syrino.android.features.segments.repository.SegmentRepository
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Stable
class BadgeListFragmentModel(
  private val segmentRepository: SegmentRepository,
  private val memberService: MembersService,
  private val ioDispatcher: CoroutineDispatcher
) : BaseComposeFragmentModel<BadgeListFragmentModel>(),  IndexablePageableModel<BadgeListItemModel> {

  companion object {
    private const val DEFAULT_ITEMS_PER_PAGE = 25
  }

  /**
   * While this or userId is null, fetchNext returns NoOp without fetching.
   */
  var customFieldId: Long? = null
  var userId: Long? = null

  /**
   * BadgeListModel is given this model itself, so the screen state can reach the list and its
   * paging.
   */
  private val _badgeListScreenModel = MutableStateFlow(BadgeListScreenModel(BadgeListModel(fragmentModel=this)))
  val badgeListScreenModel: StateFlow<BadgeListScreenModel> = _badgeListScreenModel.asStateFlow()

  /**
   * The 1-based number of the next page to request. It rises only after a successful append, and
   * clear resets it to 1.
   */
  var pageIndex:Int = 1;
  // Bumped on every clear, so a fetch that began before the reset does not touch the new list.
  private var generation = 0
  override val items = mutableStateListOf<BadgeListItemModel>();
  override val count: Int
    get() = items.size

  override fun getItem(index: Int): BadgeListItemModel {
    return items[index]
  }

  override fun getItemPosition(item: BadgeListItemModel): Int {
    // Matches by equals and returns -1 when the item is not in the list.
    return items.indexOf(item)
  }

  override fun iterator(): Iterator<BadgeListItemModel> {
    return items.iterator()
  }

  /**
   * Bumping generation makes any fetchNext already waiting on the network return NoOp instead of
   * appending to the emptied list.
   */
  override fun clear() {
    items.clear()
    pageIndex = 1
    generation++
  }

  /**
   * The async load strategy to use for next page loads.
   */
  override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchNext() }

  /**
   * The async load strategy to use for previous page loads.
   */
  override val previousPageLoadStrategy: PageLoadStrategy? = null

  /** Fetches the next page of data and appends it to the end of the list. */
  suspend fun fetchNext(): PageLoadResult {
    // Both ids are read into locals before the suspending call, so the request uses the values set
    // when it began.
    val memberId = userId ?: return PageLoadResult.NoOp
    val fieldId = customFieldId ?: return PageLoadResult.NoOp
    val startGeneration = generation
    val page = withContext(ioDispatcher) {
      memberService.fetchBadges(memberId, fieldId, pageIndex, DEFAULT_ITEMS_PER_PAGE)
    }.getOrElse { return PageLoadResult.Error(it as CommandError) }
    // This drops a page only when clear ran during the fetch, for example when loadBadgeList was
    // called again.
    if (startGeneration != generation) return PageLoadResult.NoOp
    // Appending happens back on the caller's dispatcher, after the IO call returns, so the
    // snapshot list is not changed from the IO thread.
    items.addAll(page)
    // The second Success argument is true only for a full page. For example, 25 items gives true
    // and 12 gives false.
    pageIndex++
    return PageLoadResult.Success(page.size, page.size == DEFAULT_ITEMS_PER_PAGE)
  }

  /**
   * The ids are assigned inside the coroutine, before clear. The list and the strategy are then
   * reset before fetchMore, so the first fetch starts from page 1.
   */
  fun loadBadgeList(userId: Long, customFieldId: Long) {
    viewModelScope.launch {
      this@BadgeListFragmentModel.userId = userId
      this@BadgeListFragmentModel.customFieldId = customFieldId
      clear()
      nextPageLoadStrategy.clear()
      nextPageLoadStrategy.fetchMore()
    }
  }

  class Factory(
    private val segmentRepository: SegmentRepository,
    private val memberService: MembersService,
    private val ioDispatcher: CoroutineDispatcher,
  ) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      if (modelClass == BadgeListFragmentModel::class.java) {
        return BadgeListFragmentModel(segmentRepository, memberService,ioDispatcher,) as T
      }
      throw UnsupportedOperationException("$modelClass is not ${BadgeListFragmentModel::class.java}")
    }
  }
}
