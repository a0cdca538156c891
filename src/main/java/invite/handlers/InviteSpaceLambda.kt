/*
 * Returns the OwnableSpace for the fragment's spaceId when isValid holds, otherwise the current
 * Network. The result is typed as Any, so callers must cast it.
 */
package invite.handlers

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.invite.screens.InviteFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class InviteSpaceLambda(val fragment: InviteFragment) : Lambda<Any>(0), Function0<Any> {
  override operator fun invoke(): Any {
    val ownableSpace = OwnableSpace.get(fragment.spaceId)
    return if (ownableSpace.isValid()) ownableSpace else Network.current()
  }
}
