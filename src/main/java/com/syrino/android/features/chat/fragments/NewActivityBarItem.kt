package com.syrino.android.features.chat.fragments

/** The items of the new-activity bar whose counts can be marked for refresh. */
object NewActivityBarItem
{
    const val MESSAGE_ID = "messages"
}
