/*
 * Renders one TextComponent row for each combination of HTML on or off, a click action present or
 * absent, and a long-click action present or absent. That makes eight rows, stacked from the top
 * on a white surface. Each row's text states its own combination, so the handler behaviour of each
 * case can be matched to its label.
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
private fun LinkClickPreview() {
  val context = LocalContext.current
  // Both actions are built once per composition and shared by every row that includes them.
  val onClickAction = ClickAction(context, 8)
  val onLongClickAction = ClickAction(context, 9)
  Surface(color = Color.White) {
    Column(
      verticalArrangement = Arrangement.Top
    ) {
      for (useHtml in listOf(true, false)) {
        // Null stands for an absent handler, so its label prints false. For example, the last row
        // reads "HTML: false, onClick: false, onLongClick: false".
        for (clickAction in listOf(onClickAction, null)) {
          for (clickLongAction in listOf(onLongClickAction, null)) {
            TextComponent(
              model = TextModel(
                text = MNString.fromString(
                  "HTML: ${useHtml}, onClick: ${clickAction != null}, " +
                  "onLongClick: ${clickLongAction != null}"
                ),
                hasHtml = useHtml
              ),
              style = MNTheme.newTypography.body,
              onClick = clickAction,
              onLongClick = clickLongAction
            )
          }
        }
      }
    }
  }
}
