package app.lazy

import androidx.lifecycle.lifecycleScope
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.features.profile.screens.LoadProfileAction
import kotlinx.coroutines.launch

/**
 * Placeholder of the first-commit app/lazy/ComponentFactoryLambda.kt, which stays out of the build
 * (it binds about twenty layouts of other areas); only the id SwitchAction uses, 12, with that
 * file's body. Goes when the real file comes in.
 */
class ComponentFactoryLambda(val receiver: Any, val id: Int) : Function0<Any> {
  override fun invoke(): Any = when (id) {
    12 -> (receiver as LegacyProfileFragment).let { fragment ->
      fragment.lifecycleScope.launch(block = LoadProfileAction(fragment))
      Unit
    }
    else -> throw IllegalArgumentException("ComponentFactoryLambda $id is not in this build")
  }
}
