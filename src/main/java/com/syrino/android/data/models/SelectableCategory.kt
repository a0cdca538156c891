package com.syrino.android.data.models

import java.io.Serializable

/** A category offered for picking (e.g. what describes a new network), and whether it is picked. */
class SelectableCategory(
    val id: Long = 0L,
    val title: String = "",
    var isSelected: Boolean = false,
) : Serializable
