package com.syrino.android.features.feed.cards.prompt.profile.base.large

import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard

/** A prompt shown large: icon, text and two actions while incomplete. */
abstract class LargeIndividualPromptCard(prompt: PromptData, promptSet: ProfilePromptSetCard) : IndividualPromptCard(prompt, promptSet)
