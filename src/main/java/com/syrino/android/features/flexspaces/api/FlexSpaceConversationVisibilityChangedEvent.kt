package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.events.Event

/** A space's chat came into view ([isVisible]) or left it; the space screen follows it. */
data class FlexSpaceConversationVisibilityChangedEvent(val isVisible: Boolean) : Event
