/*
 * Renders the edit-profile heading as one text element inside a row. It uses the theme's default
 * text color, the titleMedium style and horizontal padding from the theme spacing scale. Because
 * it is a RowScope extension, it can only be called from a Row's content.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import themecolors.defaultTextColor

@Composable
fun RowScope.EditProfileTitleComposable() = TextComponent(
    model = TextModel(
        text = MNString.fromStringRes(R.string.edit_profile),
        colorList = MNTheme.defaultTextColor(),
    ),
    style = MNTheme.newTypography.titleMedium,
    modifier = Modifier.padding(horizontal = MNTheme.spaces.spacing150),
)
