package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * Opens the space [spaceId]; carried out by the handler the space screens register with the
 * navigator.
 *
 * @param forceRefresh fetches the space again even when it is known.
 * @param sourcePage where the member came from, for analytics ("event_page").
 * @param featureTypeFromName the feature tab to open ("feed"); the space's first one when null.
 * @param path run once the space is shown, to go on from there (open its chat, say).
 * @param completion told when the space is shown.
 */
data class NavigateToSpace @JvmOverloads constructor(
    val spaceId: Long,
    val forceRefresh: Boolean = false,
    override val onError: MNConsumer<in CommandError> = NavigationCommand.LOG_ERROR,
    val sourcePage: String? = null,
    val featureTypeFromName: String? = null,
    val path: MNAction? = null,
    val completion: MNConsumer<in Any?>? = null
) : NavigationCommand()
