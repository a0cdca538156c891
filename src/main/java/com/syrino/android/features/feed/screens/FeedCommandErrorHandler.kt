/*
 * Acts as a shared callback whose behaviour is fixed by the Int it holds, which is its only field,
 * so an instance can be serialized. acceptThrows receives either a clicked model, a space or a
 * failure, and casts it to the type that id expects. It then navigates, shows a toast or dialog,
 * logs, or does several of these in turn. Each cast doubles as a type check: an item of any other
 * type throws ClassCastException out of acceptThrows. Ids with no branch do nothing.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import profile.prompts.ProfilePromptAction

import java.io.Serializable

import timber.log.Timber

/**
 * Handles a button click or a command result, selected by [actionId].
 */
class FeedCommandErrorHandler(
    val actionId: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(item: Any?) {
        when(actionId) {
            0 -> { item as NavigationButtonModel
                PaymentController.launchPurchases(
                    ProfilePromptAction(16)
                )
            }
            1 -> { item as NavigationButtonModel
                SavedPostsFragment.create().show()
            }
            2 -> { item as NavigationButtonModel
                WebUiNavigator.inNetwork().settings().show()
            }
            // Ids 3, 13 to 17 and 19 only cast the error, so nothing is shown or logged for them.
            3 -> { item as CommandError }
            4 -> { item as CommandError
                ToastUtil.showError(item)
            }
            5 -> { item as CommandError
                DialogUtil.showError(item)
            }
            6 -> { item as CommandError
                Timber.e("Failed to delete comment: ${item.message}")
                DialogUtil.showError(item)
            }
            7 -> { item as CommandError
                // Closes the loading dialog before showing the error, so it does not stay open
                // once the request has failed.
                LoadingDialog.close()
                DialogUtil.showError(item)
            }
            8 -> { item as CommandError
                LoadingDialog.close()
                // This is the error path that PostFragmentActionRunnable passes to
                // validateMention, and it also logs the error as a warning.
                Timber.w(item)
                DialogUtil.showError(item)
            }
            9 -> { item as CommandError
                Timber.e("Failed to update the removal of coachmark for Flex Space.")
            }
            10 -> { item as CommandError
                DialogUtil.showError(item)
            }
            11 -> { item as CommandError
                DialogUtil.showError(item)
            }
            // Same effect as ids 10 and 11, written as a single expression.
            12 -> DialogUtil.showError(item as CommandError)
            13 -> { item as CommandError
            }
            14 -> { item as CommandError
            }
            15 -> { item as CommandError
            }
            16 -> { item as CommandError
            }
            17 -> { item as CommandError
            }
            // Here the item is a space, not an error, and its feed feature is asked to check for
            // new activity.
            18 -> { item as OwnableSpace
                item.feedFeature.checkFeedForNewActivity()
            }
            19 -> { item as CommandError
            }
            20 -> {
                val error = item as CommandError
                // Logged only at debug level, so the user sees nothing.
                Timber.d("Failed to fetch user. Error: %s", error.message)
            }
            21 -> { item as CommandError
                Timber.w(item)
            }
            22 -> { item as CommandError
                Timber.e("Failed to commit Ambassador changes: %s", item.message)
                DialogHelper.showErrorDialog(item)
            }
            23 -> {
                item as CommandError
                ToastUtil.showError(item)
            }
            24 -> {
                // The item may be any Throwable; the toast shows a fixed contacts message rather
                // than the error's text, which goes only to the log.
                item as Throwable
                ToastUtil.showError(MNString.fromStringRes(R.string.no_contacts_fetch_error))
                Timber.e(item)
            }
            25 -> { item as CommandError
                ToastUtil.showError(item)
            }
            // The reward model is only type-checked; the screen opened is the level page for the
            // current network's id.
            26 -> { item as RewardStatusModel
                UserLevelFragment.create(Network.current().id).show()
            }
            27 -> {
                item as CommandError
                ToastUtil.showError(item)
            }
            28 -> { item as LegacyButtonModel
                // Sends the analytics event first, then goes back as if the back button were
                // pressed.
                LegacyAnalytics.sendEvent(
                    "clicked invitee welcome modal dismiss button",
                    "click",
                    "button",
                    "clicked_invitee_welcome_dismiss",
                    Network.current().id
                )
                FragmentNavigator.handleBackPressed()
            }
            else -> {}
        }
    }
}
