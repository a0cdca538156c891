/*
 * Shows a new SpaceMembersFragment for the held segment within Network.current() each time it is
 * invoked.
 */
package app.components

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.features.members.screens.SpaceMembersFragment

class ShowMembersAction(
    private val segment: Segment
) : () -> Unit {
    override fun invoke() {
        SpaceMembersFragment.create(Network.current(), segment).show()
    }
}
