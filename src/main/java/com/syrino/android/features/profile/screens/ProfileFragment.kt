package com.syrino.android.features.profile.screens

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.ui.compose.components.badgebar.LocalBadgeBarDismissed
import com.syrino.android.ui.compose.components.collapsingtoolbar.rememberCollapsingToolbarLayoutState
import com.syrino.android.ui.fragments.MBFragment

/** A member's profile ([PersonScreen]), loaded when first shown; the member comes in `user_id`. */
class ProfileFragment : MBFragment()
{
    val viewModel: ProfileFragmentModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val userId: Long = getArgumentSafe(USER_ID, User.current().id)
        if (viewModel.personState == PersonState.Empty) viewModel.load(userId)
        return ComposeView(inflater.context).apply {
            setContent {
                MNTheme {
                    Box(Modifier.fillMaxSize().background(MNTheme.colors.background)) {
                        val toolbarState = rememberCollapsingToolbarLayoutState()
                        val scrollState = rememberScrollState()
                        // Drawn anew for a new state: the same person, changed in place, would be skipped.
                        CompositionLocalProvider(LocalBadgeBarDismissed provides viewModel.badgeBarDismissed) {
                            key(viewModel.personState) {
                                PersonScreenContent2(
                                    userId, toolbarState, viewModel.personState, viewModel.supplementalDataState,
                                    viewModel.similaritiesState, viewModel.followButtonState, userId == User.current().id,
                                    scrollState, BackPressLambda,
                                )()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume()
    {
        super.onResume()
        // Back from the editor, which changes the signed-in member's person in place.
        val state = viewModel.personState
        if (state is PersonState.Success && state.person === User.current()) viewModel.personState = PersonState.Success(state.person, state.refresh)
    }

    // Back on top: a follow or unfollow made on a screen above shows on the button.
    override fun onUpdateFragmentView(intent: Intent)
    {
        super.onUpdateFragmentView(intent)
        (viewModel.personState as? PersonState.Success)?.let { viewModel.updateFollowButton(it.person) }
    }

    companion object
    {
        private const val USER_ID = "user_id"

        /** The legacy page ([LegacyProfileFragment]) where the network has ANDROID_LEGACY_PROFILE. */
        @JvmStatic
        fun createForUser(userId: Long): MBFragment =
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_LEGACY_PROFILE)) LegacyProfileFragment().withArguments(USER_ID to userId)
            else ProfileFragment().apply { withArguments(USER_ID to userId) }

        /** The signed-in member's own profile, as the profile tab shows it. */
        @JvmStatic
        fun createForCurrentUser(): MBFragment = createForUser(User.current().id)
    }
}
