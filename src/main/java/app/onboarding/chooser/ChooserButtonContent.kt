/*
 * Draws the chooser's label button in the bottom-start corner of the enclosing Box, with
 * spacing200 padding from that corner. It combines the given label text, a 16-size forward-arrow
 * icon and the caller's click handler into a SimpleButtonModel. It styles the button with
 * ChooserButtonLabelStyle.
 */
package app.onboarding.chooser

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel

@Composable
fun BoxScope.ChooserButtonContent(
    labelText: MNString,
    onClick: () -> Unit,
    interactionSource: MutableInteractionSource
) {
    val style = ChooserButtonLabelStyle()

    val model = SimpleButtonModel(
        text = labelText.get(),
        icon = R.drawable.arrow_forward_16,
        onClick = onClick
    )

    // align(BottomStart) works only because this is a BoxScope extension. The caller's
    // interactionSource is passed straight through, so the caller can observe or share the
    // button's press state.
    SimpleButtonComponent(
        model = model,
        style = style,
        modifier = Modifier
            .align(Alignment.BottomStart)
            .padding(start = MNTheme.spaces.spacing200, bottom = MNTheme.spaces.spacing200),
        interactionSource = interactionSource
    )
}
