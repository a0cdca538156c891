package com.syrino.android.app.analytics

/**
 * The places something can be shared from, each with the name of its analytics event.
 */
enum class ShareEvent(val eventName: String)
{
    MEMBERS_EXPLORE_EMPTY_SPACE_INVITE_LINK("shared from members explore empty space invite link")
}
