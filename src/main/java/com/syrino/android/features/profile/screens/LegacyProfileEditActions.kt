/*
 * Runs one of three steps of a legacy profile edit screen, chosen by step, and chains new
 * instances of itself. Step 0 fills the screen once the current user is refreshed, queues
 * background fetches and hands step 1 to the executor as its completion action. Step 1 sets up the
 * title buttons, and the save button runs step 2, which shows a loading dialog and commits the
 * user's changes. All steps share the fragment, including its parallelExecutor field.
 */
package com.syrino.android.features.profile.screens

import app.actions2.ActionRunner
import app.actions.SwitchAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.dialogs.LoadingDialog
import app.payments.plans.ResultConsumer
import timber.log.Timber
import java.io.Serializable

class LegacyProfileEditActions(
    val fragment: LegacyProfileEditFragment,
    val step: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (step) {
            0 -> {
                Timber.d("Refreshed Current User. Populating UI...")
                // Replaces any earlier executor, so this run's tasks go to a fresh one.
                fragment.parallelExecutor = ParallelExecutor()
                val success = fragment.applyBackgroundImage()
                if (success) {
                    fragment.populateProfileFields(User.current())
                }
                else {
                    fragment.parallelExecutor.addTask(ParallelExecutor.ParallelTask("Fetching user background image", true, LegacyProfileEditTask(fragment, 0)))
                }
                fragment.parallelExecutor.addTask(ParallelExecutor.ParallelTask("Fetching user supplemental data", true, LegacyProfileEditTask(fragment, 1)))
                // Both fetch tasks are queued before execute is called, and failures go to the
                // error handler built with mode 1.
                fragment.parallelExecutor.execute(LegacyProfileEditActions(fragment, 1), LegacyProfileEditErrorHandler(fragment, 1))
            }
            1 -> {
                // The enabled flag of the left button keeps its default
                fragment.setTitleLeftButton(R.string.cancel, action = ActionRunner(28))
                fragment.setTitleRightButton(R.string.save, true, LegacyProfileEditActions(fragment, 2))
            }
            else -> {
                Timber.d("Save Title Button Clicked")
                val userCallback = ActionRunner(29)
                LoadingDialog.showDark()
                User.current().commitChanges(fragment, SwitchAction(fragment, userCallback, 11), ResultConsumer(19))
            }
        }
    }
}
