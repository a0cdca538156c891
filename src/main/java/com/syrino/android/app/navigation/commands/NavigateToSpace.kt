package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment

/**
 * Opens the space [spaceId], loading it first where it is not known yet.
 *
 * @param forceRefresh fetches the space again even when it is known.
 * @param sourcePage where the member came from, for analytics ("event_page").
 * @param featureTypeFromName the feature tab to open ("feed"); the space's first one when null.
 * @param path run once the space is shown, to go on from there (open its chat, say).
 * @param completion told of the failure in place of [onError], where given.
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
{
    override val action: MNAction
        get() = MNAction {
            val known = OwnableSpace.get(spaceId) as? FlexSpace
            val open = MNConsumer<FlexSpace> { space -> FlexSpaceFragment.create(space, featureTypeFromName).show(); path?.run() }
            if (known != null && !forceRefresh) open.accept(known)
            else FlexSpace.refresh(null, spaceId, open, MNConsumer { if (completion != null) completion.accept(it) else onError.accept(it) })
        }
}
