package live.broadcast

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment

/** Moves the going-live countdown to its final stage once the broadcast is connected. */
class LoadingModelUpdater(private val model: LiveBroadcastLoadingModel, private val fragment: LiveBroadcastFragment) : MNAction {
    override fun runThrows() {
        if (!fragment.isViewAvailable()) return
        model.loadingMode = 1
        model.markDirty()
    }
}
