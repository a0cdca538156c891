package com.syrino.android.features.settings.fragments

import app.dispatch2.ButtonModelCallback
import com.syrino.android.R
import com.syrino.android.features.payments.PaymentController

/** The settings home: account, notifications, chat, purchases, billing, and feedback and info. */
class SettingsRootFragment : BaseSettingsFragment()
{
    override val titleRes = R.string.settings

    override fun onAddRows()
    {
        addLink(R.string.settings_account) { SettingsAccountFragment().show() }
        addLink(R.string.tab_notifications) { SettingsNotificationsFragment.create().show() }
        addLink(R.string.chat) { SettingsChatFragment().show() }
        addLink(R.string.settings_purchases) {
            it.markBusy()
            PaymentController.launchPurchases(ButtonModelCallback(it, 5))
        }
        addLink(R.string.settings_billing) {
            it.markBusy()
            PaymentController.launchBillingInfo(ButtonModelCallback(it, 2))
        }
        addLink(R.string.settings_feedback_and_info) { SettingsInfoFragment().show() }
    }
}
