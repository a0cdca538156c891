/*
 * Draws a round, tappable icon button. The model's size sets the circle and the icon inside it,
 * its style gives the fill and tint (read during composition), and its onClick runs on a tap.
 */
package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role

/** Draws an [IconButtonModel]: a round tappable area with the icon centred in it. */
@Composable
fun IconButtonComponent(
    model: IconButtonModel,
    modifier: Modifier = Modifier,
) {
    // Resolved once, then used both as the click label and as the icon's description; an empty
    // string becomes null on the icon, so nothing extra is announced.
    val description = model.contentDescription.get(LocalContext.current)
    // Clip comes before background and clickable, so the fill and the press ripple both stay
    // inside the circle. For Tiny, that circle is 24 dp across and holds a 16 dp icon.
    Box(
        modifier = modifier
            .size(model.size.containerSize)
            .clip(CircleShape)
            .background(model.style.computeBackgroundColor())
            .clickable(role = Role.Button, onClickLabel = description, onClick = model.onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(model.icon),
            // The description sits on the icon, so the button reads as its action.
            contentDescription = description.ifEmpty { null },
            modifier = Modifier.size(model.size.iconSize),
            tint = model.style.computeContentColor(),
        )
    }
}
