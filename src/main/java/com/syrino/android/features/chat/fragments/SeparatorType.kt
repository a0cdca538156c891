package com.syrino.android.features.chat.fragments

/** What goes above a message row: a day line and the sender, or the sender only. */
enum class SeparatorType
{
    TIMESTAMP_AND_ATTRIBUTION,
    ATTRIBUTION,
}
