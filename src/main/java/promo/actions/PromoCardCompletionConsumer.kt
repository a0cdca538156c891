/*
 * Reacts to the value an asynchronous call hands back, with the step fixed at construction
 * choosing one of many preset reactions. Every branch first casts the incoming value to the type
 * it expects. It then runs onComplete, logs, shows an error dialog or toast, hides the keyboard or
 * opens a screen, in an order set per branch. PromoCardJoinAction builds steps 1 to 6 and passes
 * its own step-4 follow-up as onComplete. Because the class is Serializable, serializing an
 * instance succeeds only if onComplete is serializable at runtime as well.
 */
package promo.actions

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import retry.RetryCallback
import timber.log.Timber
import java.io.Serializable

/**
 * step stays fixed for the instance's life: 0 to 28 each have a branch, and every other value,
 * negatives included, falls to the bundle-navigation branch.
 */
class PromoCardCompletionConsumer(
    val step: Int,
    val onComplete: MNAction
) : MNConsumer<Any?>, Serializable {

    /**
     * The cast is the first statement of every branch, so a value of the wrong type, or null,
     * fails there with an exception before that branch does anything else.
     */
    override fun acceptThrows(o: Any?) {

        when (step) {

            // Logs the error at debug level and runs onComplete; no dialog is shown.
            0 -> {
                val error = o as CommandError
                Timber.d(error)
                onComplete.run()
            }
            1 -> {
                val error = o as CommandError
                // onComplete runs before the dialog; in the join flow it is the step-4
                // PromoCardJoinAction, which marks the card idle and dirty.
                onComplete.run()
                DialogUtil.showError(error)
            }
            2 -> {
                // Expects an Intent and reacts only by running onComplete; step 4 is handled the
                // same way.
                val backup = o as Intent
                onComplete.run()
            }
            // Handled like step 1; the join flow passes it with the multiple-bundle about screen.
            3 -> {
                val error = o as CommandError
                onComplete.run()
                DialogUtil.showError(error)
            }
            4 -> {
                val backup = o as Intent
                onComplete.run()
            }
            // The join flow uses this step as the completion of NetworkPresenter.getBundle.
            5 -> {
                val error = o as CommandError
                onComplete.run()
                DialogUtil.showError(error)
            }
            // The join flow uses this step as the completion of requestInviteForSpace.
            6 -> {
                val error = o as CommandError
                onComplete.run()
                DialogUtil.showError(error)
            }
            7 -> {
                val throwable = o as CommandError
                // A null message appears as the text "null" in the log line, through Kotlin string
                // templating.
                val logString = "Un-Cheer Failed: ${(throwable).message}"
                Timber.w(logString)
                // Steps 7 to 9 go through MNCallback.safeInvoke rather than calling run directly.
                MNCallback.safeInvoke(onComplete)
            }
            8 -> {
                val result = o as CheerData
                val logString = "Cheer Success"
                Timber.d(logString)

                MNCallback.safeInvoke(onComplete)
            }
            9 -> {
                val throwable = o as CommandError
                val logString = "Cheer Failed: ${throwable.message}"
                Timber.w(logString)

                MNCallback.safeInvoke(onComplete)
            }
            10 -> {
                // Steps 10, 15 and 17 only run onComplete after the cast.
                val result = o as CommandError
                onComplete.run()
            }
            11 -> {
                val result = o as CommandError
                // Unlike step 1, the dialog is shown before onComplete is invoked.
                DialogUtil.showError(result)
                MNCallback.safeInvoke(onComplete)
            }
            12 -> {
                // Steps 12 and 13 expect an Int.
                val success = o as Int
                onComplete.run()
            }
            13 -> {
                val success = o as Int
                onComplete.run()
            }
            14 -> {
                val eventError = o as CommandError
                onComplete.run()
                // Reports the error with a toast instead of a dialog.
                ToastUtil.showError(eventError)
            }
            15 -> {
                val error = o as CommandError
                onComplete.run()
            }
            16 -> {
                val error = o as CommandError
                Timber.d("Could not refresh the space data")
                onComplete.run()
            }
            17 -> {
                val error = o as CommandError
                onComplete.run()
            }
            18 -> {
                val error = o as CommandError
                onComplete.run()
                DialogUtil.showError(error)
            }
            19 -> {
                val fabModel = o as FloatingActionButtonModel
                onComplete.run()
            }
            20 -> {
                val throwable = o as CommandError
                // The %s is filled by Timber's format arguments; the callback is invoked before
                // the error dialog.
                Timber.w("Could not refresh network: %s", throwable.message)
                MNCallback.safeInvoke(onComplete)
                DialogUtil.showError(throwable)
            }
            21 -> {
                val model = o as ButtonModel
                onComplete.run()
            }
            22 -> {
                val model = o as ButtonModel
                onComplete.run()
            }
            23 -> {
                val error23 = o as CommandError
                // Steps 23, 24 and 26 hide the keyboard first, then run onComplete, then show the
                // dialog.
                AppUtil.hideKeyboard()
                onComplete.run()
                DialogUtil.showError(error23)
            }
            24 -> {
                val error24 = o as CommandError
                AppUtil.hideKeyboard()
                onComplete.run()
                DialogUtil.showError(error24)
            }
            25 -> {
                val model = o as ButtonModel
                onComplete.run()
            }
            26 -> {
                val error26 = o as CommandError
                AppUtil.hideKeyboard()
                onComplete.run()
                DialogUtil.showError(error26)
            }
            27 -> {
                val throwable = o as CommandError
                Timber.d("Unable to refresh user: %s", throwable.message)
                // The dialog comes before the callback here, as in step 11.
                DialogUtil.showError(throwable)
                MNCallback.safeInvoke(onComplete)
            }
            28 -> {
                val error = o as CommandError
                // onComplete is not run in this branch; it is handed to RetryCallback, built with
                // the value 1, for the retry dialog.
                DialogHelper.showRetryDialog(
                    R.string.oops_something_wrong,
                    R.string.purchase_complete_refresh_user_description,
                    R.string.refresh,
                    RetryCallback(1, onComplete)
                )
            }
            else -> {
                // Reached by any unlisted step, for example 29 or -1; onComplete is invoked before
                // SettingsPlanFragment is opened for the purchased bundle.
                val bundle = o as PurchasedBundleData
                MNCallback.safeInvoke(onComplete)
                FragmentNavigator.showFragment(SettingsPlanFragment.create(bundle))
            }
        }
    }
}
