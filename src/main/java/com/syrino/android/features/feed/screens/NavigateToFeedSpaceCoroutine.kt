package com.syrino.android.features.feed.screens

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.navigationBus

internal suspend fun PostFragment.navigateToFeedSpace(tag: Tag) {
    // The literal "feed" chooses the space's feed feature as the navigation target, not just the
    // space.
    navigationBus.send(NavigateToSpace(tag.id, featureTypeFromName = "feed"))
}
