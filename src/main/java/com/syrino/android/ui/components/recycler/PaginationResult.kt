package com.syrino.android.ui.components.recycler

import com.syrino.android.ui.components.recycler.ComponentAdapter.PaginationDirection
import java.io.Serializable

/**
 * What one successful fetch of a [ComponentAdapter] brought: [size] items, added at the end
 * ([PaginationDirection.FORWARD]) or at the start ([PaginationDirection.BACKWARDS]) of the list,
 * or, for a refresh ([isRefresh]), the first page of a list that was cleared before.
 */
data class PaginationResult(
    val isRefresh: Boolean,
    val direction: PaginationDirection,
    val size: Int,
) : Serializable
