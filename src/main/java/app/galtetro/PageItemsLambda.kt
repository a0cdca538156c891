/*
 * Emits one lazy item per string in the holder's itemsList: kind 0 draws each as plain grey Text,
 * while every other kind renders each index through PageListItemLambda.
 */
package app.galtetro

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.ui.Modifier

import com.syrino.android.app.theme.StaticColors

internal class PageItemsLambda(val pageHolder: DemoPageableModel, val kind: Int) : (LazyListScope) -> Unit {
  override fun invoke(scope: LazyListScope) {
    // Captured once, so the item count and later index lookups use the same list reference.
    val itemsList = pageHolder.itemsList

    when (kind) {
      0 -> {
        scope.items(itemsList.size) { index ->
          val item: String = itemsList[index]
          Text(modifier = Modifier, color = StaticColors.grey4, text = item)
        }
      }

      else -> scope.items(itemsList.size) { with(PageListItemLambda(itemsList)) { invoke(it) } }
    }
  }
}
