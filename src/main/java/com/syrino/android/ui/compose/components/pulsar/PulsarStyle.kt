package com.syrino.android.ui.compose.components.pulsar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** How a [Pulsar] looks: its colour, the steady dot and how far the rings spread. */
interface PulsarStyle {
    val color: Color

    /** Diameter of the steady dot in the middle. */
    val dotSize: Dp

    /** Diameter a ring reaches as it fades out; also the size the pulsar takes in layout. */
    val pulseSize: Dp
}

/** The coach mark on a chat message that invites a member to reply in a thread. */
class ChatCoachMarkStyle(
    override val color: Color,
) : PulsarStyle {
    override val dotSize: Dp = 8.dp
    override val pulseSize: Dp = 24.dp
}
