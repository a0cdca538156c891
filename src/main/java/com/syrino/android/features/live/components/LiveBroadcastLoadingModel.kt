package com.syrino.android.features.live.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The going-live countdown: [countDownSeconds] to count, [loadingMode] 0 while connecting (spinner)
 * or 1 for the final stage, and what runs once the count is over.
 */
class LiveBroadcastLoadingModel(
    var countDownSeconds: Int = 3,
    var onLoadingFinishes: MNAction? = null,
) : BaseComponentModel<LiveBroadcastLoadingModel>() {
    var loadingMode = 0
}
