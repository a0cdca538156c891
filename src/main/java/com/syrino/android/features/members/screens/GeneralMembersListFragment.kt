/*
 * Lists members by name under a title taken from the arguments, and the factory used decides the
 * source. A nonzero "space" argument fetches that space's members narrowed by the given filter;
 * otherwise it fetches the members tied to "user" by "association". Pages arrive from page 1
 * through fetchMemberPages, and each page's rows are appended in order.
 */
package com.syrino.android.features.members.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/** The members tied to a member by an association (3: the members they referred), by name. */
class GeneralMembersListFragment : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    override fun onSetupComponents()
    {
        primaryTitle.model.updateTitle(getArgumentSafe("title", ""))
        primaryTitle.attachToFragment(this)
        val onError = MNConsumer<CommandError> { DialogUtil.showError(it) }
        // Stays 0 when the fragment comes from forAssociation, which sets no space, so the
        // association request below is used.
        val spaceId = getArgumentSafe("space", 0L)
        val filter = getArgumentSafe("filter", MemberQueryOptions.create(null)).filter
        // The first-page flag is ignored, so rows are only ever appended and never replaced.
        fetchMemberPages({ page, show ->
            if (spaceId != 0L) NetworkPresenter.getSpaceMembers(this, spaceId, 0L, show, onError, page, filter)
            else NetworkPresenter.getAssociatedMembers(this, getArgumentSafe("user", 0L), getArgumentSafe("association", 0), show, onError, page)
        }) { members, _ -> members.forEach { addBodyComponent(memberRow(it)) } }
    }

    companion object
    {
        @JvmStatic
        fun forAssociation(userId: Long, title: String, association: Int): MBFragment =
            GeneralMembersListFragment().withArguments("user" to userId, "title" to title, "association" to association)

        /** The members of the space [spaceId] (a bundle's) that [options] narrows to, under [title]. */
        @JvmStatic
        fun forBundleMembersFiltered(title: String, spaceId: Long, options: MemberQueryOptions): MBFragment =
            GeneralMembersListFragment().withArguments("space" to spaceId, "title" to title, "filter" to options)
    }
}
