package com.syrino.android.ui.compose.components.avatar.single

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.image.ImageModel

/** A member's (or a badge's) round picture with its status [indicator]. */
@Immutable
data class SingleAvatarModel(
    val image: ImageModel,
    val indicator: SingleAvatarIndicator = SingleAvatarIndicator.None,
)
