/*
 * Draws the string at one index of a snapshot list as grey Text inside a lazy item.
 */
package app.galtetro

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.StaticColors

class PageListItemLambda(private val items: SnapshotStateList<String>) {
  @Composable
  operator fun LazyItemScope.invoke(index: Int) {
    // Indexing throws when index is out of range.
    Text(items[index], modifier = Modifier, color = StaticColors.grey4)
  }
}
