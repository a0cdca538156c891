package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.badges.screens.BadgeDetailPopupFragment
import com.syrino.android.features.badges.screens.BadgeListFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.tag.TagComponent
import com.syrino.android.ui.compose.components.tag.TagModel
import com.syrino.android.ui.compose.components.tag.TagSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Loads the first page of [person]'s badges into `badgeCustomField`. */
suspend fun loadBadges(handler: Any?, person: Person) =
    NetworkPresenter.getMemberBadges(handler, person.id, 0L, 1, 15).onSuccess {
        person.badgeCustomField = ListData(it.items.map(::Segment), it.totalCount)
    }

/** Loads what a profile shows beside [person] (their badges, then the members they referred); [done] runs either way. */
suspend fun loadSupplementalData(handler: Any?, person: Person, done: () -> Unit)
{
    loadBadges(handler, person)
    // 51 at most: the profile offers "See More" from 51 referrals.
    NetworkPresenter.getAssociatedMembers(handler, person.id, 3, { list -> person.referredMembers = list.items.map(Person::create); done() }, { done() }, perPage = 51)
}

/** Work on the person a profile shows, in the screen's [scope]; [mode] 0: their badges load again. */
class PersonScopeAction(val scope: CoroutineScope, val person: Person, val mode: Int) : () -> Unit
{
    override fun invoke()
    {
        scope.launch { loadBadges(null, person) }
    }
}

/** A tap on [person]'s badge bar: a badge alone shows in detail; the bar that goes on lists all their badges. */
class BadgeClickListener(val person: Person) : (BadgeBarModel) -> Unit
{
    override fun invoke(model: BadgeBarModel)
    {
        if (model.hasMore) BadgeListFragment.create(person.id, 0).show()
        else model.items.firstOrNull()?.let { BadgeDetailPopupFragment.create(it.id).show() }
    }
}

/** Opens the invite screen for the whole network. */
object NetworkInviteAction : () -> Unit
{
    override fun invoke() = InviteFragment.createForSpace(Network.current().id).show()
}

/** Opens the profile of the member who referred the one shown. */
class ReferrerClickAction(val referrer: PersonThinData) : () -> Unit
{
    override fun invoke() = ProfileFragment.createForUser(referrer.id).show()
}

/** Lists all the members [person] referred, under [title]; [mode] 0 is the only one. */
class SeeMoreReferralsAction(val person: Person, val title: String, val mode: Int) : () -> Unit
{
    override fun invoke() = GeneralMembersListFragment.forAssociation(person.id, title, 3).show()
}

/** A titled row of members that wraps, each a tag with avatar and name that opens their profile. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowWithTitle(title: MNString, data: List<Person>)
{
    SectionTitle(title)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)) {
        for (person in data) TagComponent(
            TagModel(TagSize.Large, ImageModel.simpleAvatarImageModel(person.avatarUrl).image, person.fullName.toMNString()),
            onClick = { ProfileFragment.createForUser(person.id).show() },
        )
    }
}
