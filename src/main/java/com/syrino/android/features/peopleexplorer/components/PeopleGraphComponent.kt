/*
 * Builds a badge flow from the person's similar members: each badge shows a member's full name and
 * carries their id as its tag, and a tap hands the badge to ResultConsumer(25).
 */
package com.syrino.android.features.peopleexplorer.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BadgeFlowComponent
import com.syrino.android.ui.components.BadgesModel

/** The members most like a person, each a badge that opens their profile. */
object PeopleGraphComponent
{
    // Each call builds a new component; an empty similar-members list gives a flow with no badges.
    @JvmStatic
    fun create(person: Person): BadgeFlowComponent = BadgeFlowComponent(
        BadgesModel().setBadges(person.getSimilarMembersList().map { BadgeModel.createProfileButtonBadge(MNString.fromString(it.fullName)).apply { tag = it.id } })
            .setOnBadgeClicked { app.payments.plans.ResultConsumer(25).accept(it) }
    )
}
