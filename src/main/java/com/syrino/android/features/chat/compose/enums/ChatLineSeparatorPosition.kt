package com.syrino.android.features.chat.compose.enums

/** Where a message's line separator is drawn: above it, or below it outside or inside its padding. */
enum class ChatLineSeparatorPosition { TOP_OUTSIDE, BOTTOM_OUTSIDE, BOTTOM_INSIDE }
