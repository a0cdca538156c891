package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space

/*
 * Helpers on spaces.
 */

/**
 * Whether this space is the network the member is in now, rather than a space inside it or
 * another network (a screen of network-wide content, such as the network's own events).
 */
val Space.isCurrentNetwork: Boolean
    get() = this is Network && isCurrent
