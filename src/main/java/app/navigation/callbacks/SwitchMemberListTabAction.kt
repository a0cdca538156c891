package app.navigation.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * Callback that switches the selected [SpaceMembersFragment] to the given member list tab,
 * then runs [action].
 */
class SwitchMemberListTabAction(
    private val space: FlexSpace,
    private val listType: SpaceMembersFragment.MemberListType,
    private val action: MNAction
) : (MBFragment) -> Unit
{
    // When the fragment is not a SpaceMembersFragment the tab switch is skipped, yet the action
    // always runs afterwards.
    override fun invoke(mbFragment: MBFragment)
    {
        Timber.d("'${space.name}' Switching to member list tab: $listType")

        (mbFragment as? SpaceMembersFragment)?.switchToTab(listType)

        action.run()
    }
}
