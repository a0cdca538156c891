package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network

/** Feedback and info: report a problem, and the legal pages (the network's own terms, if it has them). */
class SettingsInfoFragment : BaseSettingsFragment()
{
    override val titleRes = R.string.settings_feedback_and_info

    override fun onAddRows()
    {
        addLink(R.string.settings_report_problem) { AppUtil.launchBrowser(AppConfig.getReportProblemLink()) }
        addLink(R.string.settings_terms_of_use) { AppUtil.launchBrowser(AppConfig.getTermsOfUseLink()) }
        addLink(R.string.settings_privacy_policy) { AppUtil.launchBrowser(AppConfig.getPrivacyPolicyLink()) }
        val networkTerms = Network.current().externalTermsUrl
        if (networkTerms.isNotBlank())
            addLink(R.string.settings_network_terms) { AppUtil.launchBrowser(networkTerms) }
    }
}
