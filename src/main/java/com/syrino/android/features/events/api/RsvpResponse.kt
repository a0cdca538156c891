package com.syrino.android.features.events.api

/** Placeholder (owned by h-live): a member's answer to an event invitation. */
enum class RsvpResponse
