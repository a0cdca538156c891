package com.syrino.android.features.feed.cards.prompt.profile.base.small.complete

import android.content.Context
import com.syrino.android.features.feed.cards.prompt.profile.base.PromptView

/** A prompt card's view in the state its name says. */
class SmallCompletePromptView(context: Context) : PromptView(context)
