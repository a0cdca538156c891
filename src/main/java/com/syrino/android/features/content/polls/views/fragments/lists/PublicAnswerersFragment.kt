package com.syrino.android.features.content.polls.views.fragments.lists

import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The members who answered a public poll. Not part of these sources; only its name is read here (ChatActionRunner leaves it
 * through back).
 */
class PublicAnswerersFragment : FullComponentFragment()
{
    override fun onSetupComponents() = Unit

    companion object
}
