/*
 * Each call looks up the ambassador level on the current Network by the fragment's
 * ambassadorLevelId. The result is a nullable Any that callers must check and cast.
 */
package invite.handlers

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.invite.screens.LevelDetailFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class LevelDetailAmbassadorLevelLambda(val fragment: LevelDetailFragment) : Lambda<Any?>(0), Function0<Any?> {
  override operator fun invoke(): Any? = Network.current().getAmbassadorLevelById(fragment.ambassadorLevelId)
}
