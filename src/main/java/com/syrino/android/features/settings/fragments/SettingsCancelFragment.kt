package com.syrino.android.features.settings.fragments

import app.dispatch2.BundleCancelConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PurchasedBundleData

/**
 * Cancelling the subscription to a bundle (argument "bundle") at the end of its paid period. A
 * subscription bought outside the app that is still trialing or past due ends with the session:
 * the member is signed out.
 */
class SettingsCancelFragment : BaseSettingsFragment()
{
    override val titleRes = R.string.settings_cancel_subscription

    private val bundle: PurchasedBundleData
        get() = getArgumentSafe(ARG_BUNDLE, PurchasedBundleData())

    override fun onAddRows()
    {
        addText(MNString.fromStringRes(R.string.settings_cancel_warning_template, bundle.name))
        addRow(ButtonComponent(ButtonModel().setButtonText(MNString.fromStringRes(R.string.settings_cancel_subscription))))
            .model.setOnClickHandler { button ->
                // Busy until the cancel answers (its release action frees it), so a second tap sends nothing.
                button.markBusy()
                BundleCancelConsumer(this, bundle, 1).accept(button)
            }
    }

    companion object
    {
        private const val ARG_BUNDLE = "bundle"

        @JvmStatic
        fun create(bundle: PurchasedBundleData) = SettingsCancelFragment().apply { withArguments(ARG_BUNDLE to bundle) }
    }
}
