/*
 * Draws a title inside an AnimatedContentScope, converting the string to an MNString and showing
 * it in the theme's small title style with ChatColumnLayout's text color for MNTheme.
 */
package app.chat.conversation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import app.theme.ChatColumnLayout
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Composable content that renders a title string on a single, ellipsized line.
 */
object TitleTextLambda {
    @Composable
    operator fun AnimatedContentScope.invoke(title: String) {
        // maxLines 1 with Ellipsis cuts a long title short with a trailing ellipsis instead of
        // wrapping it.
        TextComponent(
            model = TextModel(
                text = title.toMNString(),
                color = ChatColumnLayout.textColor(MNTheme),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            ),
            style = MNTheme.newTypography.titleSmall
        )
    }
}
