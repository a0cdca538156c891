package com.syrino.android.features.feed.cards.prompt.profile.segment

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.screens.PromptFragment

/** The large prompt to choose a segment; once chosen, it suggests members of that segment. */
class LargeSegmentPromptCard
{
    val completeSuggestedMembersModel = ArrayList<Person>()

    fun launchPromptFragment(fragment: PromptFragment) = FragmentNavigator.showFragment(fragment)
}
