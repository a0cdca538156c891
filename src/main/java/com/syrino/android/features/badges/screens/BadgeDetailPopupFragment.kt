/*
 * Gets its view model from a Factory given GetBadgeUseCase and the IO dispatcher, adds a
 * ComposeView that shows the title of the view model's badge state, then asks the view model to
 * load the badge for the segment id in the arguments. As the Compose content collects that state,
 * the title redraws whenever the load updates it.
 */
package com.syrino.android.features.badges.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.badges.usecases.GetBadgeUseCase
import com.syrino.android.features.badges.viewmodels.BadgeDetailPopupFragmentModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.Dispatchers

/** One badge in detail, as a popup. */
class BadgeDetailPopupFragment : FullComponentFragment()
{
    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        // ViewModelProvider scoped to this fragment hands back the same view model for as long as
        // the fragment's view-model store lives, so setting up again does not create a second one.
        val viewModel = ViewModelProvider(this, BadgeDetailPopupFragmentModel.Factory(GetBadgeUseCase(), Dispatchers.IO))[BadgeDetailPopupFragmentModel::class.java]
        addBodyComponent(ViewComponent(ComposeView(requireContext()).apply {
            setContent {
                // collectAsState recomposes the Text each time a new BadgeDetailPopupModel is
                // emitted.
                val badge by viewModel.badgeDetailPopupModel.collectAsState()
                MNTheme { Text(badge.title, Modifier.padding(16.dp)) }
            }
        }))
        // A missing "segment" argument gives 0.
        viewModel.loadBadge(getArgumentSafe("segment", 0L))
    }

    companion object
    {
        // The id is stored under "segment", the key onSetupComponents reads.
        @JvmStatic
        fun create(segmentId: Long) = BadgeDetailPopupFragment().withArguments("segment" to segmentId)
    }
}
