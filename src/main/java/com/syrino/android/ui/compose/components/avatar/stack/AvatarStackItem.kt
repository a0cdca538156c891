package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * One avatar in an [AvatarStackComponent]. [id] (the member's) keeps each avatar's identity when
 * the stack changes; [halo] rings the avatar in the surface colour, so it stays a separate circle
 * where it overlaps its neighbour.
 */
@Immutable
data class AvatarStackItem(
    val id: Long,
    val image: ImageModel,
    val halo: Boolean = false,
)
