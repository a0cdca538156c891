/*
 * Finds every MNTextStyle field declared on NewMNTypography by reflection. It shows each style
 * twice in a vertically scrolling column, once as plain text and once with HTML enabled. Both
 * copies read the field's name followed by an anchor tag, and a 16dp spacer separates each pair.
 */
package text.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.NewMNTypography
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
internal fun ScrollableFieldTextPreview() {
  Column(
    modifier = Modifier.verticalScroll(rememberScrollState()),
    verticalArrangement = Arrangement.Top
  ) {
    // Renders every text style declared on NewMNTypography, found via reflection
    for (field in NewMNTypography::class.java.declaredFields) {
      // Skips declared fields of any other type, so only text styles are rendered.
      if (field.type == MNTextStyle::class.java) {
        // Declared fields may be private, and without this the get call would throw
        // IllegalAccessException.
        field.isAccessible = true
        // A fresh NewMNTypography instance is constructed for every field read.
        val style = field.get(NewMNTypography()) as MNTextStyle
        val model = TextModel(
          text = MNString.fromString("${field.name} <a href=\"#\">Link</a>"),
        )
        Spacer(Modifier.height(16.dp))
        TextComponent(
          model = model,
          style = style
        )
        // Reuses the model with " (HTML)" appended and hasHtml set, so the anchor markup can be
        // compared across the two modes.
        TextComponent(
          model = model.copy(text = model.text.plus(" (HTML)"), hasHtml = true),
          style = style
        )
      }
    }
  }
}
