/*
 * Draws an icon model with Material Icon, resolving its description through the current context
 * and applying its tint and optional size.
 */
package com.syrino.android.ui.compose.components.icon

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

/** Draws an [IconModel], tinted with its colour. */
@Composable
fun IconComponent(
    model: IconModel,
    modifier: Modifier = Modifier,
) {
    val description = model.contentDescription.get(LocalContext.current)
    // An empty description is passed as null, so accessibility services treat the icon as
    // decorative.
    Icon(
        painter = painterResource(model.icon),
        contentDescription = description.ifEmpty { null },
        modifier = model.size?.let { modifier.size(it) } ?: modifier,
        tint = model.color,
    )
}
