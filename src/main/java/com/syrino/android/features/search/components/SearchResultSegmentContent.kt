/*
 * Draws the model's groups in one scrolling column. Each group gets a bold title followed by its
 * rows. A row is either a component, whose own view is embedded, or a pair of a name and an
 * action, drawn as clickable text.
 */
package com.syrino.android.features.search.components

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The result groups of [component]'s model, scrolling: a bold title, then the rows; a tap opens the result. */
@Suppress("UNCHECKED_CAST")
@Composable
fun SearchResultSegmentContent(component: SearchResultSegmentComponent) = MNTheme {
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        for ((title, rows) in component.model.groups) {
            Text(title, Modifier.padding(16.dp, 8.dp), fontWeight = FontWeight.Bold)
            // Keyed by the row itself, so a row keeps its composition, and an embedded view keeps
            // its view, when rows before it are added or removed.
            for (row in rows) key(row) {
                // The FrameLayout is only the parent that createView is given; AndroidView shows
                // the view that createView returns.
                if (row is BaseComponent<*, *>) AndroidView({ row.createView(LayoutInflater.from(it), FrameLayout(it)) }, Modifier.fillMaxWidth().padding(16.dp, 8.dp))
                else (row as Pair<String, () -> Unit>).let { (name, open) -> Text(name, Modifier.fillMaxWidth().clickable(onClick = open).padding(16.dp, 8.dp)) }
            }
        }
    }
}
