package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData

/** Placeholder (owned by h-attach): a poll in a post; only what app.actions5 calls. */
abstract class PollComposite
{
    abstract fun onVoteSubmitted(choice: ChoiceBodyData)
}
