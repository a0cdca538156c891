/*
 * Adds one paging button item: kind 0 gives Load Previous, keyed on the first item, and other
 * kinds give Load Next, keyed on the last item; a click passes the item scope to the trigger.
 */
package app.galtetro

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle

internal class PageKeyItemsLambda(val pageHolder: DemoPageableModel, val kind: Int) : (LazyListScope, (Any?) -> Unit) -> Unit {
  fun addPageItem(scope: LazyListScope, pageLoaderTrigger: (Any?) -> Unit) {
    when (kind) {
      0 -> {
        // The key tracks the first item, so prepending a page creates a new item; an empty list
        // gives previous_null.
        scope.item(key = "previous_${pageHolder.itemsList.firstOrNull()}") {
          val lambda: () -> Unit = remember(this, pageLoaderTrigger) { { pageLoaderTrigger(this) } }
          SimpleButtonComponent(SimpleButtonModel("Load Previous", onClick = lambda), SimplePrimaryButtonStyle(SimpleButtonSize.Small))
        }
      }

      else -> {
        scope.item(key = "next_${pageHolder.itemsList.lastOrNull()}") {
          // Remembered per item, so the loading state stays set until a new last item changes the
          // key and discards it.
          val isLoading = remember { mutableStateOf(false) }
          val loadNext: () -> Unit = remember(this, pageLoaderTrigger) {
            {
              isLoading.value = true
              pageLoaderTrigger(this)
            }
          }
          SimpleButtonComponent(model = SimpleButtonModel("Load Next", isLoading = isLoading.value, onClick = loadNext), style = SimplePrimaryButtonStyle(SimpleButtonSize.Small))
        }
      }
    }
  }

  override fun invoke(scope: LazyListScope, pageLoaderTrigger: (Any?) -> Unit) {
    addPageItem(scope, pageLoaderTrigger)
  }
}
