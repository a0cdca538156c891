package com.syrino.android.features.feed.screens

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.navigationBus
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal suspend fun PostFragment.navigateToFeedSpace(tag: Tag) {
    // The literal "feed" chooses the space's feed feature as the navigation target, not just the
    // space.
    navigationBus.send(NavigateToSpace(tag.id, featureTypeFromName = "feed"))
}

/**
 * [navigateToFeedSpace] as a coroutine block, the form `launch(block = NavigateToFeedSpaceCoroutine(fragment, tag, null))`
 * starts it in; the continuation argument of that call form is not used.
 */
class NavigateToFeedSpaceCoroutine(private val fragment: PostFragment, private val tag: Tag, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) = fragment.navigateToFeedSpace(tag)
}
