package app.galtetro

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.StaticColors
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle

/* The loading rows of the GalteTro previews. */

/** A grey spinner centred across the list. */
@Composable
fun SimpleSpinner(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = StaticColors.grey4)
    }
}

/** Shown while a list loads its first items, so it sits lower than a page spinner. */
@Composable
fun InitialLoadingContent() = SimpleSpinner(Modifier.padding(vertical = 48.dp))

/** The spinner at the end of a list while its next page loads. */
@Composable
fun FooterLoadingContent() = SimpleSpinner(Modifier.padding(vertical = 16.dp))

/** The button preview's first load: its load button, busy. */
internal val ButtonPreviewInitialLoadingItem: LazyListScope.() -> Unit = {
    item {
        SimpleButtonComponent(SimpleButtonModel("Loading", isLoading = true, onClick = {}), SimplePrimaryButtonStyle(SimpleButtonSize.Small))
    }
}
