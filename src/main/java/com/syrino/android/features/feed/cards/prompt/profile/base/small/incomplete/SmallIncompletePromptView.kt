package com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete

import android.content.Context
import com.syrino.android.features.feed.cards.prompt.profile.base.PromptView

/** A prompt card's view in the state its name says. */
class SmallIncompletePromptView(context: Context) : PromptView(context)
