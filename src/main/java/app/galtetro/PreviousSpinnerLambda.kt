/*
 * Adds the default spinner to a lazy list for the pageable model's previousPageKey, and forwards
 * the page loader trigger it receives unchanged.
 */
package app.galtetro

import androidx.compose.foundation.lazy.LazyListScope
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.defaultSpinner

class PreviousSpinnerLambda(
    private val model: GalteTroModel<*, *>
) : Function2<LazyListScope, Function1<Any?, Unit>, Unit> {
    override fun invoke(scope: LazyListScope, pageLoaderTrigger: (Any?) -> Unit) {
        scope.defaultSpinner(model.pageableModel.previousPageKey, pageLoaderTrigger)
    }
}
