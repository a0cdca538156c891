package com.syrino.android.features.search.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

/** The result groups of [component]'s model: a bold title, then the names. */
@Composable
fun SearchResultSegmentContent(component: SearchResultSegmentComponent) = MNTheme {
    Column(Modifier.fillMaxWidth()) {
        for ((title, names) in component.model.groups) {
            Text(title, Modifier.padding(16.dp, 8.dp), fontWeight = FontWeight.Bold)
            for (name in names) {
                Text(name, Modifier.padding(16.dp, 8.dp))
            }
        }
    }
}
