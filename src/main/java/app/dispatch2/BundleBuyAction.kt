/*
 * Runs a two-step bundle purchase flow chosen by mode: mode 0 hands PaymentController a mode-1
 * copy of itself, and any other mode reruns the plan fragment's setup, closes the loading dialog
 * and confirms with a toast.
 */
package app.dispatch2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class BundleBuyAction(
    private val fragment: MBFragment,
    private val mode: Int = 0,
) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            // The copy keeps the same fragment, which mode 1 casts to SettingsPlanFragment, so any
            // other fragment type throws ClassCastException there.
            0 -> PaymentController.onBundleBuyOrCancel(BundleBuyAction(fragment, mode = 1))
            else -> {
                (fragment as SettingsPlanFragment).onSetupComponents()
                LoadingDialog.close()
                ToastUtil.showDefault(R.string.subscription_now_active)
            }
        }
    }
}
