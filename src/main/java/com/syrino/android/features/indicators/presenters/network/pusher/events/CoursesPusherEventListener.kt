package com.syrino.android.features.indicators.presenters.network.pusher.events

import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import kotlinx.coroutines.CoroutineScope

/** Takes the realtime events of courses, handling each in [scope]: new work shows as an indicator. */
class CoursesPusherEventListener(val scope: CoroutineScope) {
    fun onNewCoursework(data: NewCourseworkEventData) = IndicatorsRepository.updateIndicators(IndicatorData())
}
