package com.syrino.android.features.course.screens

import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A course's table of contents. Not part of these sources; only its name is read here (ChatActionRunner leaves it
 * through back).
 */
class TableOfContentsFragment : FullComponentFragment()
{
    override fun onSetupComponents() = Unit

    companion object
}
