package com.syrino.android.features.badges.usecases

import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.badges.components.models.BadgeDetailPopupModel

/** Loads one badge (a segment) for its detail popup; a failed load leaves the popup empty. */
class GetBadgeUseCase
{
    suspend operator fun invoke(segmentId: Long): BadgeDetailPopupModel =
        NetworkPresenter.getSegment(null, segmentId).getOrNull()?.let { BadgeDetailPopupModel(it.title) } ?: BadgeDetailPopupModel()
}
