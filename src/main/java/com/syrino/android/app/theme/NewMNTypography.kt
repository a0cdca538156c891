package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The app's type scale. Every step is an [MNTextStyle] property with a backing field, which the
 * text preview relies on: it lists the styles by reflecting over this class's fields.
 */
@Immutable
class NewMNTypography(
    /** Screen and section titles. */
    val titleMedium: MNTextStyle = MNTextStyle(FontWeight.SemiBold, 18.sp, 24.sp),
    /** Titles of rows, cards and bars. */
    val titleSmall: MNTextStyle = MNTextStyle(FontWeight.SemiBold, 16.sp, 22.sp),
    /** Running text. */
    val body: MNTextStyle = MNTextStyle(FontWeight.Normal, 16.sp, 24.sp),
    /**
     * Text typed into fields and their hints: the size of [body] with a tighter line, so a
     * single-line field keeps its height.
     */
    val bodyInput: MNTextStyle = MNTextStyle(FontWeight.Normal, 16.sp, 20.sp),
    /** Labels of buttons and selectable rows. */
    val labelLarge: MNTextStyle = MNTextStyle(FontWeight.Medium, 15.sp, 20.sp),
    /** Times, counts and other small print. */
    val labelSmall: MNTextStyle = MNTextStyle(FontWeight.Medium, 12.sp, 16.sp),
)

internal val LocalNewMNTypography = staticCompositionLocalOf { NewMNTypography() }
