package com.syrino.android.features.welcomechecklist.models.json.data

import java.io.Serializable

/** The server's answer to a checklist item update: the checklist's totals after it. */
data class WelcomeChecklistItemUpdateData(val totalCount: Int, val totalCompletedCount: Int) : Serializable
