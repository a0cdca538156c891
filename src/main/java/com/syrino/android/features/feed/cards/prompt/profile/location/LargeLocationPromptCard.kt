package com.syrino.android.features.feed.cards.prompt.profile.location

import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard

/** Placeholder (owned by h-attach): the location prompt, with the members it suggests once complete. */
abstract class LargeLocationPromptCard(prompt: PromptData, promptSet: ProfilePromptSetCard) : IndividualPromptCard(prompt, promptSet)
{
    val completeSuggestedMembersModel = MemberPresence()
}
