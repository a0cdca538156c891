package com.syrino.android.features.welcomechecklist.models.json.data

import java.io.Serializable

/** The server's answer to a changed welcome-checklist item: the checklist's new totals. */
data class WelcomeChecklistItemUpdateData(
    val totalCount: Int = 0,
    val totalCompletedCount: Int = 0,
) : Serializable
