package app.compose.focus

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

class SearchFieldDecorator(
  private val searchModel: SearchModel,
) : TextFieldDecorator {
  @Composable
  override fun Decoration(textField: @Composable () -> Unit) {
    /*
     * Render a hint if the search term is blank, followed by the usual
     * content. Render the hint first so that it's underneath the
     * actual text.
     */
    Box(
      contentAlignment = Alignment.CenterStart
    ) {
      // A hint is shown for empty or whitespace-only text, so "   " still shows it.
      if (searchModel.textFieldState.text.isBlank()) {
        TextComponent(
          model = TextModel(
            text = searchModel.searchHint,
            color = MNTheme.colors.textTertiary,
          ),
          style = MNTheme.newTypography.bodyInput
        )
      }

      // Drawn last inside the same box, so the text sits above the hint, and both are aligned to
      // the start and centred vertically.
      textField()
    }
  }
}
