/*
 * Adds a single list item showing FooterLoadingContent to the given LazyListScope.
 */
package app.galtetro

import androidx.compose.foundation.lazy.LazyListScope

object FooterLoadingItem : (LazyListScope) -> Unit {
  override fun invoke(scope: LazyListScope) {
    scope.item { FooterLoadingContent() }
  }
}
