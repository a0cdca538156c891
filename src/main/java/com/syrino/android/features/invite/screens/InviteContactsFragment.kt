/*
 * Shows the contacts passed as an argument in a list under a title and a search bar. The argument
 * is turned into ContactBody items once, on first use, and the adapter is built lazily from that
 * full list. Each change of the search term goes, with the term, to a dispatched action.
 */
package com.syrino.android.features.invite.screens

import androidx.recyclerview.widget.LinearLayoutManager
import app.actions5.DispatchAction
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.features.invite.adapters.InviteContactsListAdapter
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import invite.handlers.InviteContactsSpaceIdLambda

/** The device contacts to invite to a space with the member's referral link. */
class InviteContactsFragment : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    val spaceId by lazy { InviteContactsSpaceIdLambda(this).invoke() }

    /** The contacts read from the device (a name alone where only names were read); the search narrows the list shown, not this. */
    val contactList: List<ContactBody> by lazy { getArgumentSafe("contacts", ArrayList<Any>()).map { it as? ContactBody ?: ContactBody(name = it.toString()) } }

    /**
     * The adapter is built from the full list on first use; updateSource later swaps the contacts
     * it shows.
     */
    val inviteContactsListAdapter by lazy { InviteContactsListAdapter(Contacts.create(contactList)) }

    override fun onSetupComponents()
    {
        primaryTitle.model.updateTitle(R.string.invite_from_contacts)
        primaryTitle.attachToFragment(this)
        val searchBar = SearchBarModel()
        // Every change of the term runs a new DispatchAction that carries the fragment and the new
        // term.
        addHeaderComponent(SearchBarComponent(searchBar.setOnSearchTermChangedHandler { DispatchAction(this, it, 20).run() }))
        // Pull to refresh is turned off because the contacts come from the arguments, not from a
        // fetch.
        addBodyComponent(RecyclerComponent(RecyclerModel().setAdapter(inviteContactsListAdapter).setLayoutManager(LinearLayoutManager(requireContext())).setSwipeToRefreshEnabled(false)))
    }

    companion object
    {
        @JvmStatic
        fun show(spaceId: Long, referralLink: String, contacts: ArrayList<*>) =
            InviteContactsFragment().withArguments("space" to spaceId, "referral_link" to referralLink, "contacts" to contacts).show()
    }
}
