/*
 * Collects currentDraft's dirty-state flow, sending each value to handleIsDirtyChanged.
 */
package com.syrino.android.features.feed.screens

internal suspend fun PostFragment.collectDirtyFlow() = currentDraft
    .isDirtyFlow()
    .collect(::handleIsDirtyChanged)
