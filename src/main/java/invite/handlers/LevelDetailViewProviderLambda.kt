/*
 * Provides views for the level detail screen by type. Type 0 wraps the fragment's existing
 * iconView in a ViewComponent, while any other value builds a new IconView on every call.
 */
package invite.handlers

import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.views.IconView
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class LevelDetailViewProviderLambda(val fragment: LevelDetailFragment, val type: Int) : Lambda<Any>(0), Function0<Any> {
  override operator fun invoke(): Any = when(type) {
    0 -> ViewComponent(fragment.iconView)
    else -> IconView(fragment.viewContext)
  }
}
