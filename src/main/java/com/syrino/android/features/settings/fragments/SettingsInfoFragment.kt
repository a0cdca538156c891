package com.syrino.android.features.settings.fragments

import app.dispatch2.SettingsActionConsumer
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
        addLink(R.string.settings_terms_of_use, SettingsActionConsumer(4))
        addLink(R.string.settings_privacy_policy, SettingsActionConsumer(5))
        if (Network.current().externalTermsUrl.isNotBlank())
            addLink(R.string.settings_network_terms, SettingsActionConsumer(3))
    }
}
