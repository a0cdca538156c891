package com.syrino.android.models.global

import com.syrino.android.models.utils.SharedPrefUtil

/**
 * One-time hints (coachmarks) pointing at a control the member has not used yet. Each is named
 * by its preference key and shows until it is dismissed; the dismissal is kept on the device.
 */
object CoachmarksModel {

    @JvmStatic
    fun shouldShowCoachmark(key: String): Boolean = SharedPrefUtil.getBoolean(key, true)

    /** The member has seen the hint (or used the control): it does not show again. */
    @JvmStatic
    fun dismissCoachmark(key: String) {
        SharedPrefUtil.putBoolean(key, false)
    }
}
