package com.syrino.android.ui.compose.components.pulsar

import androidx.compose.runtime.Immutable

/** What a [Pulsar] does, as opposed to how it looks (its [PulsarStyle]). */
@Immutable
data class PulsarModel(
    val pulseSpeed: PulsarSpeed,
)
