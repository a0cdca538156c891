package app.galtetro

import androidx.compose.foundation.lazy.LazyItemScope
import com.syrino.android.data.contracts.PageLoadStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Item trigger that launches a page load for [strategy] on [scope], if there is a scope.
 *
 * [kind] 0 fetches more directly; any other value runs [FetchMoreSuspendLambda].
 */
class PageLoadRequest(
  private val scope: CoroutineScope?,
  private val strategy: PageLoadStrategy,
  private val kind: Int,
) : (LazyItemScope) -> Unit {

  private fun launchLoad(lazyScope: LazyItemScope) {
    // Each call launches a new coroutine, so repeated invocations start loads that can overlap.
    if (kind == 0) {
      // With a null scope nothing launches and no load happens.
      scope?.launch { strategy.fetchMore() }
    } else {
      scope?.launch(block = FetchMoreSuspendLambda(strategy, null) as suspend CoroutineScope.() -> Unit)
    }
  }

  override fun invoke(lazyScope: LazyItemScope) {
    launchLoad(lazyScope)
  }
}
