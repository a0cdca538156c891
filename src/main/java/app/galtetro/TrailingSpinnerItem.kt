/*
 * Appends one unkeyed item showing a SimpleSpinner with 16 dp vertical padding, the same output as
 * LoadingSpinnerItem.
 */
package app.galtetro

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object TrailingSpinnerItem : (LazyListScope) -> Unit {

  override fun invoke(scope: LazyListScope) {
    scope.item {
      SimpleSpinner(Modifier.padding(vertical = 16.dp))
    }
  }

}
