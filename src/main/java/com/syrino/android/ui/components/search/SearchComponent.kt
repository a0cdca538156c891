/*
 * Renders a search bar: a rounded, tappable row with a muted search icon, a text field bound to
 * the model's TextFieldState, and a clear button. One MutableInteractionSource is shared by the
 * outer row's clickable and the text field. Because of that, a tap anywhere on the bar emits a
 * Focus interaction into the same source the field reports its own focus through, and isFocused is
 * collected from it. Clearing edits the model's state directly, so the clear button disappears on
 * the next recomposition.
 */
package com.syrino.android.ui.components.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.clearText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import app.compose.focus.SearchFieldDecorator
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.MNPreview
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
fun SearchComponent(
    model: SearchModel,
    modifier: Modifier = Modifier
) {
    Row(
        modifier,
        Arrangement.Start,
        Alignment.Top
    ) {
        // Remembered so the same source, and the focus state it tracks, survives recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        val scope = rememberCoroutineScope()
        // May be null when no keyboard controller is available, so the show() call below is
        // skipped in that case.
        val focusManager = LocalSoftwareKeyboardController.current
        val isFocused by interactionSource.collectIsFocusedAsState()
        // The effect is keyed on Unit, so it runs once each time this condition turns true, and is
        // dropped from composition while it is false.
        if (isFocused && WindowInsets.isImeVisible) {
            LaunchedEffect(Unit) {
                // Emits another Focus into the shared source while the keyboard is up and the
                // field already reports focus.
                scope.launch { interactionSource.emit(FocusInteraction.Focus()) }
            }
        }

        // indication = null means a tap on the bar shows no ripple or other visual feedback.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = {
                        // Tapping anywhere on the bar focuses the field and opens the keyboard
                        focusManager?.show()
                        scope.launch { interactionSource.emit(FocusInteraction.Focus()) }
                    },
                    interactionSource = interactionSource,
                    indication = null
                )
                .background(color = MNTheme.colors.background, shape = RoundedCornerShape(MNTheme.radii.small))
                .padding(MNTheme.spaces.spacing100),
            Arrangement.Start,
            Alignment.CenterVertically,
        ) {
            IconComponent(
                model = IconModel(
                    R.drawable.search_24,
                    MNTheme.colors.iconMuted,
                    MNString.EMPTY,
                    null
                ),
                modifier = Modifier.size(16.dp),
            )
            HorizontalSpacer100()
            // weight(1f) gives the field whatever width is left after the icon, the spacer and the
            // optional clear button.
            BasicTextField(
                state = model.textFieldState,
                modifier = Modifier.weight(1f),
                interactionSource = interactionSource,
                decorator = SearchFieldDecorator(model)
            )
            // isNotBlank hides the button for whitespace-only text such as "   ", as well as for
            // empty text.
            if (model.textFieldState.text.isNotBlank()) IconButtonComponent(
                IconButtonModel(
                    R.drawable.close_24,
                    MNString.fromStringRes(R.string.clear_input),
                    IconButtonSize.Tiny,
                    IconButtonStyle.Default,
                    { model.textFieldState.clearText() },
                )
            )
        }
    }
}
/**
 * Uses a default SearchModel, whose text state starts empty, so the clear button is hidden in the
 * preview.
 */
@MNPreview
@Composable
fun SearchComponentPreview(
    modifier: Modifier = Modifier
) = MNTheme {
    SearchComponent(SearchModel(), modifier)
}
