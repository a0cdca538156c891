/*
 * Delegates to defaultSpinner with the model's next page key and the caller's trigger; the key is
 * read on each call, not captured at construction.
 */
package app.galtetro

import androidx.compose.foundation.lazy.LazyListScope

import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.defaultSpinner

internal class NextPageSpinnerLambda(
  val model: GalteTroModel<*, *>
) : (LazyListScope, (Any?) -> Unit) -> Unit
{
  override fun invoke(scope: LazyListScope, pageLoaderTrigger: (Any?) -> Unit) = scope.defaultSpinner(
    model.pageableModel.nextPageKey,
    pageLoaderTrigger
  )
}
