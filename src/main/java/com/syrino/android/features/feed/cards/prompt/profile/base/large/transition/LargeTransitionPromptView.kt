package com.syrino.android.features.feed.cards.prompt.profile.base.large.transition

import android.content.Context
import com.syrino.android.features.feed.cards.prompt.profile.base.PromptView

/** A prompt card's view in the state its name says. */
class LargeTransitionPromptView(context: Context) : PromptView(context)
