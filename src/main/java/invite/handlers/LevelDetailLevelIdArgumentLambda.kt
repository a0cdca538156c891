/*
 * Each call reads the "ambassador_level" argument, passing the current user's current ambassador
 * level id, which is looked up on every call.
 */
package invite.handlers

import com.syrino.android.data.models.User
import com.syrino.android.features.invite.screens.LevelDetailFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class LevelDetailLevelIdArgumentLambda(val fragment: LevelDetailFragment) : Lambda<Long>(0), Function0<Long> {
  override operator fun invoke(): Long = fragment.getArgumentSafe("ambassador_level", User.current().currentAmbassadorLevel.id)
}
