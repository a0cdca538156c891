package app.galtetro

import androidx.compose.foundation.lazy.LazyListScope

import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.addGalteTroItems

import kotlinx.coroutines.CoroutineScope

/**
 * Builds the row's item list by handing every stored value to addGalteTroItems. The reverse
 * flag is read from the model on each call, so the item order follows the model's current
 * reverseLayout.
 */
internal class HorizontalLazyRowContent(
  val model: GalteTroModel<*, *>,
  val itemContent: LazyListScope.() -> Unit,
  val headerContent: LazyListScope.() -> Unit,
  val footerContent: LazyListScope.((Any?) -> Unit) -> Unit,
  val spinnerContent: LazyListScope.((Any?) -> Unit) -> Unit,
  val pageLoaderTrigger: (Any?) -> Unit,
  val scope: CoroutineScope,
) : (LazyListScope) -> Unit
{
  override fun invoke(lazyRow: LazyListScope) {
    lazyRow.addGalteTroItems(
      model,
      itemContent,
      headerContent,
      footerContent,
      spinnerContent,
      pageLoaderTrigger,
      scope,
      model.reverseLayout,
    )
  }
}
