/*
 * Serializable MNConsumer that dispatches on caseIndex to one of many fixed callbacks, so a
 * callback can be described by a single number. Each case first casts p0 to the type it expects,
 * so the value passed in must match the case: a mismatch throws ClassCastException before any side
 * effect. Most cases handle a CommandError by closing the loading dialog, showing an error dialog
 * or toast, or logging it. Others show a fragment, open a URL, or open the camera or settings
 * screens.
 */
package com.syrino.android.features.chat.fragments

import app.chat.ChatActionRunner
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.compose.components.mediaattachment.MediaAttachmentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

// caseIndex selects which callback this instance runs.
class FragmentCallbackConsumer(
    val caseIndex: Int,
) : MNConsumer<Any?>,
    Serializable {
    /**
     * p0 is nullable here, but every case casts it to a non-null type, so a null value throws for
     * any caseIndex.
     */
    override fun acceptThrows(p0: Any?) {
        when (caseIndex) {
            0 -> {
                // The value is itself the fragment to show; case 1 does the same for
                // PairConversationDetailFragment.
                p0 as LegacyPairConversationDetailFragment
                p0.show()
            }
            1 -> {
                p0 as PairConversationDetailFragment
                p0.show()
            }
            2 -> {
                p0 as MediaAttachmentModel
            }
            3 -> {
                p0 as CommandError
                // Uses the boost-specific error dialog and always passes true as its second
                // argument.
                DialogUtil.showBoostContextualError(p0, true)
            }
            4 -> {
                p0 as CommandError
                // The loading dialog is closed before the error dialog opens, so the two never
                // show together; cases 7, 16, 24 and 25 follow the same order.
                LoadingDialog.close()
                // The ChatActionRunner index selects the follow-up run when the dialog is
                // dismissed. Case 16 uses index 29 instead.
                DialogUtil.showError(p0, ChatActionRunner(19))
            }
            5 -> {
                p0 as Boolean
            }
            6 -> {
                p0 as CommandError
                // The message is fixed and the CommandError itself is not logged.
                Timber.w("Failed to fetch next page")
            }
            7 -> {
                p0 as CommandError
                LoadingDialog.close()
                DialogUtil.showError(p0)
            }
            8 -> {
                p0 as CommandError
                Timber.d(p0)
            }
            9 -> {
                p0 as CommandError
                DialogUtil.showError(p0)
            }
            10 -> {
                p0 as CommandError
                Timber.d(p0)
            }
            11 -> {
                p0 as Int
            }
            12 -> {
                p0 as CommandError
            }
            13 -> {
                p0 as CommandError
                DialogUtil.showError(p0)
            }
            14 -> {
                p0 as CommandError
            }
            15 -> {
                p0 as CommandError
                Timber.d("Failed to fetch cheers, whoops.")
            }
            16 -> {
                p0 as CommandError
                LoadingDialog.close()
                DialogUtil.showError(p0, ChatActionRunner(29))
            }
            17 -> {
                p0 as LegacyButtonModel
                // The button model is only cast; PostFragment.create() takes no input from it.
                PostFragment.create().show()
            }
            18 -> {
                p0 as StoryModel
            }
            19 -> {
                p0 as CommandError
            }
            20 -> {
                p0 as CommandError
            }
            21 -> {
                p0 as Boolean
                // The camera screen opens only on true; false does nothing. Case 22 behaves the
                // same way.
                if (p0) {
                    CameraFragment.createForExistingUser(true).show()
                }
            }
            22 -> {
                p0 as Boolean
                if (p0) {
                    CameraFragment.createForExistingUser(true).show()
                }
            }
            23 -> {
                p0 as Int
            }
            24 -> {
                p0 as CommandError
                LoadingDialog.close()
                DialogUtil.showError(p0)
            }
            25 -> {
                p0 as CommandError
                LoadingDialog.close()
                // Reports the error in a toast instead of the dialog that cases 7 and 24 use.
                ToastUtil.showError(p0)
            }
            26 -> {
                p0 as String
                // The string is passed straight to UrlUtil.handleUrl; case 27 does the same.
                UrlUtil.handleUrl(p0)
            }
            27 -> {
                p0 as String
                UrlUtil.handleUrl(p0)
            }
            28 -> {
                p0 as CommandError
                DialogUtil.showError(p0)
            }
            else -> {
                // Reached for every index outside 0–28, negatives included, so such an index must
                // come with a NavigationButtonModel. The model is only cast and is not used to
                // open settings.
                p0 as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsRootFragment())
            }
        }
    }
}
