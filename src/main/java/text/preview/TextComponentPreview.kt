/*
 * Renders eight TextComponent rows on a white surface, one for each combination of the
 * strikethrough, drop shadow and HTML flags. Each row is labelled with its own flag values.
 */
package text.preview

import actions.ClickAction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
private fun TextComponentPreview() {
  val context = LocalContext.current
  Surface(color = Color.White) {
    Column(
      verticalArrangement = Arrangement.Top
    ) {
      // With this loop order strikethrough changes slowest and HTML fastest. The first row is
      // therefore true, true, true, and the second is true, true, false.
      for (strikethrough in listOf(true, false)) {
        for (dropShadow in listOf(true, false)) {
          for (useHtml in listOf(true, false)) {
            // Unlike the link preview, every row here carries both handlers, and a new ClickAction
            // pair is created for each row on every composition.
            TextComponent(
              model = TextModel(
                text = MNString.fromString(
                  "Strikethrough: ${strikethrough}, Shadow: ${dropShadow}. HTML: ${useHtml}"
                ),
                hasHtml = useHtml,
                hasDropShadow = dropShadow,
                hasStrikethrough = strikethrough
              ),
              style = MNTheme.newTypography.body,
              onClick = ClickAction(context, 6),
              onLongClick = ClickAction(context, 7)
            )
          }
        }
      }
    }
  }
}
