/*
 * Performs one profile-related follow-up chosen by the constructor's type and takes no payload, so
 * a single class serves many callbacks. Several types open the current user's profile. Others
 * request camera permission, call ExternalServiceHelper.invite, jump to the location picker in
 * profile editing, close the loading dialog, write a debug log, send a share event or open the
 * app's settings.
 */
package profile.prompts

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.chat.fragments.FragmentCallbackConsumer
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

// Shared action whose behaviour is selected by the type index; unlisted indexes do nothing.
class ProfilePromptAction(val type: Int) : MNAction, Serializable {
  override fun runThrows() {
    when (type) {
      0 -> {
        // Types 0, 3, 6, 7, 9 and 10 all have this same effect.
        ProfileFragment.createForCurrentUser().show()
      }
      1 -> {
        DevicePermissionHandler.handlePermission(
          FragmentCallbackConsumer(22),
          DevicePermissionHandler.Permission.CAMERA
        )
      }
      2 -> {
      }
      3 -> {
        ProfileFragment.createForCurrentUser().show()
      }
      4 -> {
        ExternalServiceHelper.invite()
      }
      5 -> {
      }
      6 -> {
        ProfileFragment.createForCurrentUser().show()
      }
      7 -> {
        ProfileFragment.createForCurrentUser().show()
      }
      8 -> {
        ProfileEditFragment.create(ProfileEditScrollTarget.LOCATION_PICKER).show()
      }
      9 -> {
        ProfileFragment.createForCurrentUser().show()
      }
      10 -> {
        ProfileFragment.createForCurrentUser().show()
      }
      11 -> {
        LoadingDialog.close()
      }
      12 -> {
        // Closes the loading dialog as type 11 does, then also shows the deleted toast.
        LoadingDialog.close()
        ToastUtil.showNeutral(R.string.deleted)
      }
      13 -> {
      }
      14 -> {
      }
      15 -> {
      }
      16 -> {
      }
      17 -> {
      }
      18 -> {
        Timber.d("Successfully committed Ambassador changes")
      }
      19 -> {
        // The current Network's id is sent twice, once as text and once as a number.
        LegacyAnalytics.sendSharedEvent(
          "shared from invite accepted popup", "create", "space",
          "${Network.current().id}", "referral link", Network.current().id
        )
      }
      20 -> {
      }
      21 -> {
      }
      22 -> {
      }
      23 -> {
      }
      24 -> {
      }
      // Type 27 is the only value above 24 that has an effect.
      27 -> { AppUtil.launchAppSettings() }
    }
  }
}
