/*
 * Draws the signed-out chooser in Compose. OnboardingLayout gives the full-screen themed
 * background, and ChooserScreen stacks two tappable cards inside it, plus a create button when
 * allowed. Each card passes its callback both to its own clickable box and to
 * ChooserButtonContent, with one remembered interaction source shared between them. The callbacks
 * are only invoked on taps; what they do is left to the caller.
 */
package com.syrino.android.features.onboarding.external.screens.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding.chooser.ChooserButtonContent
import app.onboarding.chooser.ChooserCreateButtonStyle
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel

/**
 * The first screen of a signed-out start: find a network, sign in, or (when [canCreateNetwork])
 * create a network.
 */
@Composable
fun ChooserScreen(onSignIn: () -> Unit, onSearch: () -> Unit, onCreate: () -> Unit, canCreateNetwork: Boolean)
{
    OnboardingLayout {
        val spacing = MNTheme.spaces.spacing200
        // The same spacing200 value pads the column and separates its children.
        Column(Modifier.padding(spacing), verticalArrangement = Arrangement.spacedBy(spacing)) {
            // Card labels go in as MNString resources, while the create button's text is resolved
            // here with stringResource during composition.
            ChooserCard(MNString.fromStringRes(R.string.onboarding_find_network), onSearch)
            ChooserCard(MNString.fromStringRes(R.string.onboarding_sign_in), onSignIn)
            // When false, the button is not composed at all, so the column holds only the two
            // cards.
            if (canCreateNetwork)
                SimpleButtonComponent(SimpleButtonModel(stringResource(R.string.onboarding_create_network), onClick = onCreate), ChooserCreateButtonStyle())
        }
    }
}

// The whole card answers taps, sharing its pressed state with the button drawn on it.
@Composable
private fun ChooserCard(label: MNString, onClick: () -> Unit)
{
    // Remembered so the same source survives recomposition; a new source on each pass would lose a
    // press in progress.
    val interactionSource = remember { MutableInteractionSource() }
    // The box is full width and 120 dp high, and it is clipped to 16 dp corners before the surface
    // colour is painted. With indication = null the box draws no ripple of its own; its pressed
    // state reaches ChooserButtonContent through the shared source.
    Box(
        Modifier.fillMaxWidth().height(120.dp).clip(RoundedCornerShape(16.dp)).background(MNTheme.colors.surface)
            .clickable(interactionSource, indication = null, onClick = onClick)
    ) {
        ChooserButtonContent(label, onClick, interactionSource)
    }
}

/** The frame of the onboarding screens drawn in Compose: the theme's background, filling the screen. */
@Composable
fun OnboardingLayout(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit)
{
    // The caller's modifier comes first in the chain, then fillMaxSize and the background. So
    // padding passed by a caller sits outside the painted background.
    Box(modifier.fillMaxSize().background(MNTheme.colors.background), content = content)
}
