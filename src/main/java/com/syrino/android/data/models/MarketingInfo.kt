package com.syrino.android.data.models

import com.syrino.android.models.utils.SharedPrefUtil
import org.json.JSONObject

/**
 * Where the member came from: the marketing link (Branch) that opened or installed the app, with
 * its channel, campaign and feature. Kept in the preferences, so sign-up can still credit the
 * link after the app was restarted.
 */
class MarketingInfo private constructor() {

    val channel: String
        get() = read(KEY_CHANNEL)

    val campaign: String
        get() = read(KEY_CAMPAIGN)

    val feature: String
        get() = read(KEY_FEATURE)

    val referringLink: String
        get() = read(KEY_REFERRING_LINK)

    /**
     * Takes the attribution from a Branch link's parameters. Only a link that was clicked counts;
     * a session that merely reopened the app keeps the attribution it had.
     */
    fun handleBranchIOParams(params: JSONObject) {
        if (!params.optBoolean("+clicked_branch_link", false)) {
            return
        }
        SharedPrefUtil.preferences.edit()
            .putString(KEY_CHANNEL, params.optString("~channel"))
            .putString(KEY_CAMPAIGN, params.optString("~campaign"))
            .putString(KEY_FEATURE, params.optString("~feature"))
            .putString(KEY_REFERRING_LINK, params.optString("~referring_link"))
            .apply()
    }

    private fun read(key: String): String = SharedPrefUtil.preferences.getString(key, "").orEmpty()

    companion object {
        private const val KEY_CHANNEL = "pref_marketing_channel"
        private const val KEY_CAMPAIGN = "pref_marketing_campaign"
        private const val KEY_FEATURE = "pref_marketing_feature"
        private const val KEY_REFERRING_LINK = "pref_marketing_referring_link"

        private val instance = MarketingInfo()

        @JvmStatic
        fun getInstance(): MarketingInfo = instance
    }
}
