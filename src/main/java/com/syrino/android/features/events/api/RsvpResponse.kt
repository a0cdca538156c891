package com.syrino.android.features.events.api

/** A member's answer to an event's invitation, as the API names it ([value]). */
enum class RsvpResponse(val value: String)
{
    GOING("going"),
    MAYBE("maybe"),
    NOT_GOING("not_going"),
}
