package com.syrino.android.features.payments

import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.utils.DialogUtil

/** Helpers around purchases. */
object PaymentUtils
{
    /** After the member's first purchase, tells them once where purchases are managed. */
    @JvmStatic
    fun showPaymentCoachmarkIfNeeded()
    {
        val key = "pref_user_${User.current().id}_payment_coachmark_shown"
        if (SharedPrefUtil.getBoolean(key, false)) return
        SharedPrefUtil.putBoolean(key, true)
        DialogUtil.showInfo(R.string.payments_coachmark)
    }
}
