package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogUtil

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
        addRow(ButtonComponent(ButtonModel().setButtonText(MNString.fromStringRes(R.string.settings_cancel_subscription)))).model.setOnClickHandler { button ->
            button.markBusy()
            NetworkPresenter.cancelBundle(this, bundle.id, MNAction {
                if (bundle.isExternalBundle && bundle.isTrialingSubscriptionOrPastDue)
                    App.signOut(this) { signedOut -> if (signedOut) ToastUtil.showDefault(R.string.subscription_canceled) }
                else
                    PaymentController.onBundleBuyOrCancel {
                        ToastUtil.showDefault(R.string.subscription_canceled)
                        goBack()
                    }
            }) { error ->
                button.markIdle()
                DialogUtil.showError(error)
            }
        }
    }

    companion object
    {
        private const val ARG_BUNDLE = "bundle"

        @JvmStatic
        fun create(bundle: PurchasedBundleData) = SettingsCancelFragment().apply { withArguments(ARG_BUNDLE to bundle) }
    }
}
