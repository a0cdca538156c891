/*
 * Draws a loading row inside a lazy list item: a CircularProgressIndicator in StaticColors.grey4
 * over a translucent black track, centred horizontally. The given content then runs in the same
 * item scope, after the row.
 */
package app.galtetro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.StaticColors

@Composable
fun LazyItemScope.SpinnerItemLambda(content: LazyItemScope.() -> Unit) {
    // fillParentMaxWidth measures against the lazy list's viewport, which is why this needs a
    // LazyItemScope receiver.
    Row(
        modifier = Modifier.fillParentMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        CircularProgressIndicator(
            color = StaticColors.grey4,
            backgroundColor = Color.Black.copy(alpha = 0.15F)
        )
    }

    this.content()
}
