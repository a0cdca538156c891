/*
 * Shows a titled screen whose body is one Compose list of badges. The view model is built lazily
 * through a Factory over SegmentRepository, MembersService and the IO dispatcher. Setup takes the
 * list's fragment model from the screen model's current value, hands it to
 * VerticalGalteTroComponent, and only then starts loading for the user and custom field in the
 * arguments; each row opens BadgeDetailPopupFragment for its segment.
 */
package com.syrino.android.features.badges.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.badges.viewmodels.BadgeListFragmentModel
import com.syrino.android.features.peopleexplorer.services.MembersService
import com.syrino.android.features.segments.repository.SegmentRepository
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.Dispatchers

/** The badges a member holds on one profile field, 25 at a time; a tap shows one in detail. */
class BadgeListFragment : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    /**
     * By lazy, the view model is first requested in onSetupComponents and the same instance is
     * reused afterwards.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, BadgeListFragmentModel.Factory(SegmentRepository(), MembersService(), Dispatchers.IO))[BadgeListFragmentModel::class.java]
    }

    /**
     * The body does not scroll because the lazy list inside it scrolls itself; a lazy list inside
     * a vertically scrolling parent would be measured with unbounded height.
     */
    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        primaryTitle.model.updateTitle(R.string.badges)
        primaryTitle.attachToFragment(this)
        // The value is read once and captured, so the Compose content keeps using this list model
        // even if the screen model is later replaced.
        val list = viewModel.badgeListScreenModel.value.listModel.fragmentModel
        addBodyComponent(ViewComponent(ComposeView(requireContext()).apply {
            setContent {
                MNTheme {
                    VerticalGalteTroComponent(GalteTroModel(list), body = {
                        items(list.items, key = { it.segmentId }) { badge ->
                            Text(badge.title, Modifier.fillMaxWidth().clickable { BadgeDetailPopupFragment.create(badge.segmentId).show() }.padding(16.dp))
                        }
                    })
                }
            }
        }))
        // A missing "user" or "custom_field" argument gives 0.
        viewModel.loadBadgeList(getArgumentSafe("user", 0L), getArgumentSafe("custom_field", 0L))
    }

    companion object
    {
        // The keys "user" and "custom_field" match those that onSetupComponents reads.
        @JvmStatic
        fun create(userId: Long, customFieldId: Long) = BadgeListFragment().withArguments("user" to userId, "custom_field" to customFieldId)
    }
}
