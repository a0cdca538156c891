package com.syrino.android.ui.compose.components.pulsar

/** How fast a [Pulsar] pulses: the length of one pulse, from the dot out to the faded ring. */
enum class PulsarSpeed(val periodMillis: Int) {
    /** Calm enough to sit beside content a member is reading. */
    SLOW(1800),
}
