package com.syrino.android.features.profile.screens

import android.view.View
import app.lazy.ComponentFactoryLambda
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.badges.screens.BadgeDetailPopupFragment
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel
import java.io.Serializable

/**
 * Taps on the legacy profile's parts, selected by [kind]: 2 the avatar, 3 a flex space, 4 the edit
 * button, 5 the activity, 6 the segment, 7 the location, 8 the followers, 9 the following. On the
 * member's own profile the editable parts open the editor at that part; the avatar and a flex space
 * open; the activity opens the member's feed, the follow counts the members behind them (the
 * associations 1 and 2 of [GeneralMembersListFragment.forAssociation]).
 */
class FragmentCallbackRunnable(val fragment: LegacyProfileFragment, val kind: Int) : MNConsumer<Any?>, (View) -> Unit, Serializable
{
    override fun invoke(view: View) = accept(view)

    override fun acceptThrows(value: Any?)
    {
        val own = fragment.person.isCurrentUser
        when (kind)
        {
            2 -> AvatarImageAction(fragment.person)()
            3 -> FlexSpaceFragment.create((value as BadgeModel).tag as FlexSpace).show()
            4 -> LegacyProfileFragment.launchProfileEdit(ProfileEditScrollTarget.NONE)
            5 -> MemberFeedFragment.create(fragment.person).show()
            6 -> if (own) LegacyProfileFragment.launchProfileEdit(ProfileEditScrollTarget.SEGMENT)
            7 -> if (own) LegacyProfileFragment.launchProfileEdit(ProfileEditScrollTarget.LOCATION)
            else -> GeneralMembersListFragment.forAssociation(fragment.person.id,
                fragment.getString(if (kind == 8) R.string.followers else R.string.following), kind - 7).show()
        }
    }
}

/** The own profile's prompts: 0 add an introduction, 1 the member's events, 2 add a short bio. */
class DeferredActionCallback(val fragment: LegacyProfileFragment, val kind: Int) : MNAction, Serializable
{
    override fun runThrows()
    {
        when (kind)
        {
            0 -> LegacyProfileFragment.launchProfileEdit(ProfileEditScrollTarget.INTRODUCTION)
            1 -> ComponentFactoryLambda(fragment.person, 13)()
            else -> LegacyProfileFragment.launchProfileEdit(ProfileEditScrollTarget.MINI_BIO)
        }
    }
}

/** A tap on the follow counts as a whole: the member's followers, the first of the two. */
class FollowCountsClickHandler(val fragment: LegacyProfileFragment) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(value: Any?) = FragmentCallbackRunnable(fragment, 8).accept(value)
}

/** Adds who referred the member to their legacy profile. */
class ReferredByUserConsumer(val fragment: LegacyProfileFragment) : MNConsumer<PersonThinData>, Serializable
{
    override fun acceptThrows(value: PersonThinData)
    {
        fragment.addReferredBy(value)
    }
}

/** A tap on a custom badge of the badge bar shows that badge in detail. */
class ConversationCreatedConsumer : MNConsumer<BadgeBarItemModel>, Serializable
{
    override fun acceptThrows(value: BadgeBarItemModel) = BadgeDetailPopupFragment.create(value.id).show()

    companion object
    {
        @JvmField
        val INSTANCE = ConversationCreatedConsumer()
    }
}
