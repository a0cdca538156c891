/*
 * Dispatches on caseId to handle a callback value, mostly command errors and UI model results.
 * Every branch except case 1 runs the captured action, either directly with run or through
 * MNCallback.safeInvoke. Case 1 instead hands the action to the success callback of a user
 * refresh. Each case casts the argument to the type it expects, so delivering the wrong type
 * throws before the action runs. Error cases log with Timber and report through a dialog or a
 * toast.
 */
package app.callbacks2

import android.graphics.Bitmap

import com.syrino.android.R
import app.callbacks.ErrorCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.ProfileActionRunner
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemUpdateData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ToastModel
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

// Shared consumer whose body is selected by caseId; each case runs the captured action.
class SwitchConsumer : MNConsumer<Any?>, Serializable
{
    val caseId : Int
    val action : MNAction

    // caseId picks the branch in acceptThrows; any value other than 0 to 28 falls to the else
    // branch, which expects a String.
    constructor(caseId : Int, action : MNAction)
    {
        this.caseId = caseId
        this.action = action
    }

    @Throws(Exception::class)
    override fun acceptThrows(arg0 : Any?)
    {
        when(caseId)
        {
        0->{
            // Logs the message, shows an error dialog, then runs the action through safeInvoke;
            // cases 10 and 12 do the same but run the action first.
            val error = arg0 as CommandError
            Timber.d("Could not load bundle: %s", error.message)
            DialogUtil.showError(error)
            MNCallback.safeInvoke(action)
        }
        1->{
            val refreshConsumer = arg0 as MNConsumer<Any?>
            LoadingDialog.showDark()
            // On success, SwitchAction case 0 closes this dark loading dialog, passes true to the
            // refresh consumer and then runs the action; failures go to ErrorCallback with the
            // same consumer.
            User.current().refresh(SwitchAction(refreshConsumer, action), ErrorCallback(9, refreshConsumer))
        }
        2->{
            val customerData = arg0 as CustomerData
            MNCallback.safeInvoke(action)
            // The action runs before the billing settings fragment is created from the customer
            // data and shown.
            SettingsBillingFragment.create(customerData).show()
        }
        3->{
            // Cases 3 to 8, 13 to 15 and 26 to 28 use the argument only for the cast, so callers
            // must deliver the expected model type or the cast throws before the action runs.
            val result = arg0 as BadgeModel
            Timber.d("Events More Button Clicked")
            MNCallback.safeInvoke(action)
        }
        4->{
            val result = arg0 as TextGutterModel
            action.run()
        }
        5->{
            val result = arg0 as ContainerModel
            action.run()
        }
        6->{
            val result = arg0 as ViewComponentModel
            action.run();
        }
        7->{
            val result = arg0 as TextModel
            action.run()
        }
        8->{
            val result = arg0 as TextGutterModel
            action.run()
        }
        9->{
            // An empty optional leaves newBackground unchanged; a present value must be a Bitmap
            // or the cast throws, and the action runs in both cases.
            val photo = arg0 as MNOptional<*>
            if (photo.isPresent)
            {
                User.current().newBackground = photo.value as Bitmap
            }
            action.run()
        }
        10->{
            val error = arg0 as CommandError
            MNCallback.safeInvoke(action)
            Timber.d("Could not cancel subscription: %s", error.message)
            DialogUtil.showError(error)
        }
        11->{
            val result = arg0 as PurchasedBundleData
            // On a successful cancellation the action runs first, then a confirmation toast is
            // shown and the navigator handles a back press.
            MNCallback.safeInvoke(action)
            ToastUtil.showDefault(R.string.subscription_canceled)
            FragmentNavigator.handleBackPressed()
        }
        12->{
            val error = arg0 as CommandError
            MNCallback.safeInvoke(action)
            Timber.d("Could not fetch bundle: %s", error.message)
            DialogUtil.showError(error)
        }
        13->{
            val result = arg0 as HorizontalSplitContainerModel
            action.run()
        }
        14->{
            val result = arg0 as TextModel
            action.run()
        }
        15->{
            val result = arg0 as TextModel
            action.run()
        }
        16->{
            val error = arg0 as CommandError
            // A 422 status gets the error's own dialog and any other status the generic wallet
            // error toast; cases 18, 21 and 22 repeat this but run the action after reporting
            // instead of before.
            action.run()
            Timber.e(error)
            if (error.isStatus(422))
            {
                DialogUtil.showError(error)
            }
            else
            {
                ToastUtil.showError(R.string.connect_wallet_error)
            }
        }
        17->{
            val error = arg0 as CommandError
            // Cases 17, 19 and 23 show the error dialog; case 17 runs the action afterwards, while
            // 19 and 23 run it before.
            DialogUtil.showError(error)
            action.run()
        }
        18->{
            val error = arg0 as CommandError
            Timber.e(error)
            if (error.isStatus(422))
            {
                DialogUtil.showError(error)
            }
            else
            {
                ToastUtil.showError(R.string.connect_wallet_error)
            }
            action.run()
        }
        19->{
            val error = arg0 as CommandError
            action.run()
            DialogUtil.showError(error)
        }
        20->{
            val error = arg0 as CommandError
            // The error itself is not shown; the toast text is built from a template and the help
            // page link, with style "error" and a ProfileActionRunner created from 22.
            ToastUtil.showStyle(MNString.fromStringRes(R.string.unlink_wallet_error_template,
                    AppConfig.getHelpPageLink()),
                    "error", ProfileActionRunner(22))
            action.run()
        }
        21->{
            val error = arg0 as CommandError
            Timber.e(error)
            if (error.isStatus(422))
            {
                DialogUtil.showError(error)
            }
            else
            {
                ToastUtil.showError(R.string.connect_wallet_error)
            }
            action.run()
        }
        22->{
            val error = arg0 as CommandError
            Timber.e(error)
            if (error.isStatus(422))
            {
                DialogUtil.showError(error)
            }
            else
            {
                ToastUtil.showError(R.string.connect_wallet_error)
            }
            action.run()
        }
        23->{
            val error = arg0 as CommandError
            action.run()
            DialogUtil.showError(error)
        }
        24->{
            val error = arg0 as CommandError
            // Only the cast and the action happen here; the error is neither logged nor shown.
            action.run()
        }
        25->{
            val result = arg0 as WelcomeChecklistItemUpdateData
            // Copies the totals into the current network's checklist progress, for example
            // totalCount 5 and totalCompletedCount 2 give updateProgress(5, 2), before the action
            // runs.
            Network.current().welcomeChecklist.updateProgress(result.totalCount, result.totalCompletedCount)
            action.run()
        }
        26->{
            val result = arg0 as ToastModel
            MNCallback.safeInvoke(action)
        }
        27->{
            // Cases 27, 28 and else expect a String; a null argument also throws because the cast
            // target is non-nullable.
            val errorMessage = arg0 as String
            MNCallback.safeInvoke(action)
        }
        28->{
            val defaultErrorMessage = arg0 as String
            MNCallback.safeInvoke(action)
        }
        else->{
            val defaultMessage = arg0 as String
            MNCallback.safeInvoke(action)
        }
    }
    }
}
