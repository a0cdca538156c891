/*
 * Supplies the management fragment's "space" argument as a FlexSpace, giving FlexSpace.EMPTY as
 * the fallback to getArgumentSafe.
 */
package app.dispatch2

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.settings.fragments.SpaceManagementFragment

class SpaceArgumentProvider(
    private val fragment: SpaceManagementFragment,
) : () -> FlexSpace {
    override fun invoke(): FlexSpace =
        fragment.getArgumentSafe("space", FlexSpace.EMPTY)
}
