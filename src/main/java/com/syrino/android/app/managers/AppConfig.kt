package com.syrino.android.app.managers

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil

/**
 * App settings that the screens read: chat grouping, page sizes, input limits, the links to the
 * service's own pages, and the networks saved on this device.
 */
object AppConfig
{
    /** Messages further apart than this (in seconds) are split by a timestamp. */
    const val chatSeparatorSeconds = 15 * 60L

    /** A sender's messages further apart than this (in seconds) each show who sent them. */
    const val chatSetGapSeconds = 5 * 60L

    private const val CONVERSATION_PAGE_SIZE = 25
    private const val MAXIMUM_LIVE_TITLE_LENGTH = 100

    @JvmStatic
    fun getConversationPageSize(): Int = CONVERSATION_PAGE_SIZE

    @JvmStatic
    fun getMaximumLiveTitleLength(): Int = MAXIMUM_LIVE_TITLE_LENGTH

    //region Links

    // The service's pages live on its own server, so every link follows the configured server
    // address instead of naming a host.

    @JvmStatic
    fun getHelpPageLink(): String = serverPage("help")

    @JvmStatic
    fun getPrivacyPolicyLink(): String = serverPage("privacy")

    @JvmStatic
    fun getTermsOfUseLink(): String = serverPage("terms")

    @JvmStatic
    fun getReportProblemLink(): String = serverPage("help/report-problem")

    /**
     * The page for managing a subscription bought through Apple's store, which such a
     * subscription can only be changed from; the server's page sends the member on to the store.
     */
    @JvmStatic
    fun getSubscriptionAppleManageLink(): String = serverPage("account/subscriptions/apple")

    /**
     * The calendar feed of the signed-in member in the current network, for a calendar app to
     * subscribe to: only the events they answered yes to when [rsvpsOnly], else every event of
     * the network they can see. The feed is per member, so the link names them.
     */
    @JvmStatic
    fun getSyncCalendarLinkForUser(rsvpsOnly: Boolean): String
    {
        val network = Network.current()
        val user = User.current()
        val scope = if (rsvpsOnly) "rsvps" else "all"
        return serverPage("networks/${network.id}/members/${user.id}/calendar.ics?scope=$scope")
    }

    private fun serverPage(path: String): String = NetworkPresenter.baseUrl.trimEnd('/') + "/" + path

    //endregion

    //region Saved networks

    /** True when the member has signed in to network [networkId] on this device before. */
    @JvmStatic
    fun hasSavedNetwork(networkId: Long): Boolean =
        SharedPrefUtil.preferences.getStringSet(SharedPrefsConfig.savedNetworkIdsKey, emptySet())!!
            .contains(networkId.toString())

    /** Records that the member has signed in to network [networkId] on this device. */
    @JvmStatic
    fun addSavedNetwork(networkId: Long)
    {
        val preferences = SharedPrefUtil.preferences
        // The stored set must not be changed in place, so a copy is written back.
        val ids = preferences.getStringSet(SharedPrefsConfig.savedNetworkIdsKey, emptySet())!!.toMutableSet()
        if (ids.add(networkId.toString()))
        {
            preferences.edit().putStringSet(SharedPrefsConfig.savedNetworkIdsKey, ids).apply()
        }
    }

    //endregion
}
