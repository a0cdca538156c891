/*
 * Wraps the reflective typography listing in a white Surface and registers it for the Compose
 * tooling preview with a background.
 */
package text.preview

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
private fun SurfacedScrollPreview() {
  Surface(color = Color.White) {
    ScrollableFieldTextPreview()
  }
}
