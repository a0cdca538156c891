/*
 * Runs one of a fixed set of app actions chosen by the integer given to ActionDispatcher, so one
 * Serializable MNAction class can stand in for many callbacks. runThrows switches on actionId.
 * Depending on the id, it logs, closes the loading dialog, opens links or the Play Store,
 * navigates back, or does nothing. Id 21 shows a dialog whose two choices are new dispatchers with
 * ids 22 and 23, and those open the user's calendar sync link with true or false.
 */
package app.actions4

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import timber.log.Timber
import java.io.Serializable

class ActionDispatcher(val actionId: Int) : MNAction, Serializable {
    @Throws(IllegalAccessException::class)
    override fun runThrows() {
        // The when has no else branch, so an id with no branch, such as 13 or any value below 9,
        // returns without doing anything.
        when (actionId) {
            9 -> {
                Timber.d("Default Success Handler Invoked")
            }
            // The redirect runs only when DeepLinkManager holds a non-null definitiveCommand;
            // otherwise this id does nothing.
            10 -> DeepLinkManager.definitiveCommand?.let {
                DeepLinkManager.launchPostRedirect(it)
            }
            11 -> LoadingDialog.close() // CommandExecutor
            12 -> Timber.d("Session Resolution Started") // CommandExecutor
            14 -> UrlUtil.handleUrl(AppConfig.getHelpPageLink()) // IntercomUtil
            15 -> { // IntercomUtil
                IntercomUtil.client.present()
                LoadingDialog.close()
            }
            // Opens the Play Store page for a fixed package id rather than one taken from
            // configuration.
            16 -> AppUtil.launchPlayStorePage("us.zoom.videomeetings")
            17 -> { // MainActivity
                // Do Nothing
            }
            18 -> {
                // Do Nothing
            }
            19 -> { // MNFCMListenerService
                // Do Nothing
            }
            20 -> { // RegistrationIntentService
                // Do Nothing
            }
            21 -> { // Event
                val builder = SmallDialogBuilder()

                builder.addAction(ActionWithTitle(R.string.sync_my_rsvps, ActionDispatcher(22)))
                builder.addAction(ActionWithTitle(R.string.sync_all_events, ActionDispatcher(23)))

                builder.show()
            }
            22 -> AppUtil.launchBrowser(AppConfig.getSyncCalendarLinkForUser(true)) // Event
            23 -> AppUtil.launchBrowser(AppConfig.getSyncCalendarLinkForUser(false)) // Event
            24 -> Timber.w("Could not load background image. Caller will have to fall back to using the URL") // Person
            25 -> { // VideoSource
                // Do Nothing
            }
            26 -> { // BottomTabView
                // Do Nothing
            }
            // Closes the loading dialog before popping back; the back step is the same one that id
            // 28 takes on its own.
            27 -> { // CameraFragment
                Timber.d("New Avatar Saved to Server!")
                LoadingDialog.close()
                FragmentNavigator.handleBackPressed()
            }
            28 -> FragmentNavigator.handleBackPressed() // CameraFragment
        }
    }
}
