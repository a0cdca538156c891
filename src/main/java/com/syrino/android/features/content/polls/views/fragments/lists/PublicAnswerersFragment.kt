package com.syrino.android.features.content.polls.views.fragments.lists

import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The members who answered a public poll. Not part of these sources; only its name is read here (ChatActionRunner leaves it
 * through back).
 */
class PublicAnswerersFragment : FullComponentFragment()
{
    /** The poll's post. */
    lateinit var card: PostCard

    override fun onSetupComponents() = Unit

    companion object
}
