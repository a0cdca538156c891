package com.syrino.android.features.content.shared.data

import com.syrino.android.features.feed.models.PollCard

/** A poll: multiple choice ("list"), hot or cold ("continuous") or "percentage". */
class DraftPoll @JvmOverloads constructor(private val pollType: String = "list", card: PollCard? = null) : DraftPost<PollCard>(card)
{
    override var postType: String = "poll"

    fun getPollType(): String = pollType

    companion object
    {
        @JvmStatic
        fun edit(card: PollCard): DraftPoll = DraftPoll(card.post.pollType.ifEmpty { "list" }, card)
    }
}
