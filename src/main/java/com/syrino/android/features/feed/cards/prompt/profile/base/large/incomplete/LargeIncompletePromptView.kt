package com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete

import android.content.Context
import com.syrino.android.features.feed.cards.prompt.profile.base.PromptView

/** A prompt card's view in the state its name says. */
class LargeIncompletePromptView(context: Context) : PromptView(context)
