package app.drilldown.ui

import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The incoming modifier is discarded, so any caller chain is lost.
 */
object DefaultItemHeightModifier : Function1<Modifier, Modifier> {

    // Minimum row height for the default item renderer; built from a fresh Modifier.
    override fun invoke(modifier: Modifier): Modifier {
        return Modifier.heightIn(min = 48.dp)
    }
}
