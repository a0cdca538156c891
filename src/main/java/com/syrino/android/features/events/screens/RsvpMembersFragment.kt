package com.syrino.android.features.events.screens

import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The members who answered an event's invitation. Not part of these sources; only its name is read here (ChatActionRunner leaves it
 * through back).
 */
class RsvpMembersFragment : FullComponentFragment()
{
    override fun onSetupComponents() = Unit

    companion object
}
