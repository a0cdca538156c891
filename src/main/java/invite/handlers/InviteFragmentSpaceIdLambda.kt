/*
 * Each call reads the invite screen's "space" argument, passing the current Network's id, which is
 * computed on every call.
 */
package invite.handlers

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.invite.screens.InviteFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class InviteFragmentSpaceIdLambda(val fragment: InviteFragment) : Lambda<Long>(0), Function0<Long> {
  override operator fun invoke(): Long = fragment.getArgumentSafe("space", Network.current().id)
}
