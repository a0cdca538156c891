package androidx.slidingpanelayout.widget

import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker

/**
 * Stand-in for slidingpanelayout's internal FoldingFeatureObserver, which no served version
 * exposes under the names layout.folding.LayoutStateCollector uses: its window info tracker ([a])
 * and the change it hands on to its listener.
 */
class FoldingFeatureObserver(val a: WindowInfoTracker, private val listener: (FoldingFeature) -> Unit)
{
    fun onFoldingFeatureChange(foldingFeature: FoldingFeature) = listener(foldingFeature)
}
