/*
 * Each call reads the "space" argument through getArgumentSafe, passing the current Network's id,
 * which is computed on every call.
 */
package invite.handlers

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.invite.screens.InviteContactsFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class InviteContactsSpaceIdLambda(val fragment: InviteContactsFragment) : Lambda<Long>(0), Function0<Long> {
  override operator fun invoke(): Long = fragment.getArgumentSafe("space", Network.current().id)
}
