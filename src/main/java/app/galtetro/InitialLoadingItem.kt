/*
 * Adds a single list item showing InitialLoadingContent to the given LazyListScope.
 */
package app.galtetro

import androidx.compose.foundation.lazy.LazyListScope

object InitialLoadingItem : (LazyListScope) -> Unit {
  override fun invoke(scope: LazyListScope) {
    scope.item { InitialLoadingContent() }
  }
}
