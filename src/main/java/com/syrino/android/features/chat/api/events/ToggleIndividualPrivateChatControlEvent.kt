package com.syrino.android.features.chat.api.events

import com.syrino.android.app.events.Event

/** The member turned private chat on or off ([isEnabled]); chat screens update their controls. */
data class ToggleIndividualPrivateChatControlEvent(val isEnabled: Boolean) : Event
