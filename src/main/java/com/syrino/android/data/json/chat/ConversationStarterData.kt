package com.syrino.android.data.json.chat

import java.io.Serializable

/** A first message the API's assistant suggests to a member. */
data class ConversationStarterData(val text: String = "") : Serializable
