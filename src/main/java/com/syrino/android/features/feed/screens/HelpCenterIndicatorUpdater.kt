/*
 * Sets the help center button's unread count, then marks its model dirty.
 */
package com.syrino.android.features.feed.screens

internal suspend fun MemberFeedFragment.updateHelpCenterIndicator(count: Int) {
    helpCenterButton.model.indicatorCount = count
    helpCenterButton.model.markDirty()
}
