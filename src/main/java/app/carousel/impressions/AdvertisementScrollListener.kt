package app.carousel.impressions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.managers.Config
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter

/** Records advertisement prompt impressions for the carousel cards visible while scrolling. */
class AdvertisementScrollListener : RecyclerView.OnScrollListener() {
  /**
   * Direction is recomputed when the scroll state changes and on each horizontal scroll step,
   * so it holds the last known direction while the carousel is not moving horizontally.
   */
  @JvmField var scrollingBackward = false
  @JvmField var lastFirstVisiblePosition = -1

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    super.onScrollStateChanged(recyclerView, newState)

    // The cast fails for any layout manager other than LinearLayoutManager.
    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
    val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

    // When the first visible position is unchanged, the previous direction is kept.
    if (firstVisiblePosition > lastFirstVisiblePosition) {
      scrollingBackward = false
    } else if (firstVisiblePosition < lastFirstVisiblePosition) {
      scrollingBackward = true
    }

    lastFirstVisiblePosition = firstVisiblePosition
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
    val firstPos = layoutManager.findFirstVisibleItemPosition()
    val lastPos = layoutManager.findLastVisibleItemPosition()
    val screenWidth = Config.screenWidthDeprecated
    val adapter = recyclerView.adapter as AdvertisementCardAdapter

    if (dx > 0) {
      scrollingBackward = false
    } else if (dx < 0) {
      scrollingBackward = true
    }

    // With no visible items both positions are NO_POSITION (-1): nothing to record.
    if (firstPos in 0..lastPos) {
      for (i in firstPos..lastPos) {
        // Bounds the loop when a visible position is past the adapter's current item count.
        if (i < adapter.itemCount) {
          val item = adapter.getItem(i)
          // Child views are indexed from the first visible item, so adapter position i maps to
          // child i - firstPos.
          val child = recyclerView.getChildAt(i - firstPos)

          if (item != null && child != null) {
            ImpressionsTracker.getInstance().setImpressionForAdvertisementPrompt(
              item, child, scrollingBackward, screenWidth
            )
          }
        }
      }
    }
  }
}
