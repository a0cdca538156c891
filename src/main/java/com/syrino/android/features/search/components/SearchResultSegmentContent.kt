package com.syrino.android.features.search.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

/** The result groups of [component]'s model, scrolling: a bold title, then the names; a tap opens the result. */
@Composable
fun SearchResultSegmentContent(component: SearchResultSegmentComponent) = MNTheme {
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        for ((title, names) in component.model.groups) {
            Text(title, Modifier.padding(16.dp, 8.dp), fontWeight = FontWeight.Bold)
            for ((name, open) in names) {
                Text(name, Modifier.fillMaxWidth().clickable(onClick = open).padding(16.dp, 8.dp))
            }
        }
    }
}
