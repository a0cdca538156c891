package com.syrino.android.data.json.space

import java.io.Serializable

/**
 * A space (a network, a flex space) as the API describes it: its [name], the avatar shown on light
 * backgrounds, and [siloName], how copy names it (blank for its name).
 */
data class SpaceData(
    val id: Long = 0L,
    val name: String = "",
    val lightAvatarUrl: String = "",
    val siloName: String = "",
) : Serializable
