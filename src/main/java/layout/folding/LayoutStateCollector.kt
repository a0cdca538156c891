/*
 * Forwards an activity's folding-feature changes to a FoldingFeatureObserver, keeping only the
 * first folding feature of each window layout and skipping repeats equal to the last one sent.
 */
package layout.folding

import android.app.Activity
import androidx.slidingpanelayout.widget.FoldingFeatureObserver
import androidx.window.layout.FoldingFeature
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull

public class LayoutStateCollector(
    private val observer: FoldingFeatureObserver,
    private val activity: Activity
) {

    public suspend fun collectLayoutState() {
        // Collecting suspends until the flow ends or the coroutine is cancelled. A layout with no
        // fold emits nothing, so the observer keeps the last feature it received.
        observer.a.windowLayoutInfo(activity)
                .mapNotNull {
                    // First folding feature of the layout, if there is one
                    it.displayFeatures
                            .firstOrNull { feature -> feature is FoldingFeature } as? FoldingFeature
                }
                .distinctUntilChanged()
                .collect { observer.onFoldingFeatureChange(it) }
    }
}
