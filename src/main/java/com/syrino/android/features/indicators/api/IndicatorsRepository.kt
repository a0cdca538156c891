package com.syrino.android.features.indicators.api

import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.data.models.User

/** The member's activity indicators, which the title bar's drawer icon and the tabs show as a dot. */
object IndicatorsRepository {

    /** Whether anything awaits the member: unread chats, or an indicator taken in (new coursework, say). */
    val hasAnyActivity: Boolean
        get() = User.current().unreadChatCount > 0 || indicators.isNotEmpty()

    /** The indicators fetched, in the order they came. */
    val indicators = mutableListOf<IndicatorData>()

    /** Takes in a fetched indicator. */
    fun updateIndicators(indicator: IndicatorData) {
        indicators += indicator
    }
}
