/*
 * Dispatches one callback value by index, casting obj to the type that index expects; a value of
 * any other type makes the cast throw, and acceptThrows lets that propagate. Branches open the
 * help page in a browser, show errors as dialogs, toasts or log lines, open profiles or the invite
 * screen, move to the camera screen on success, and route personal link input through link
 * resolution. Several indexes only cast and do nothing more.
 */
package app.payments.plans

import androidx.core.util.PatternsCompat
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.screens.LinkEditConsumer
import com.syrino.android.features.profile.screens.ProfileActionRunner
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import componentcallbacks.ComponentCallback
import sharedcallbacks.ForwardingCallback
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer for several unrelated screen callbacks, selected by index:
 *  0-2: price models (no action)
 *  3-6: expired subscription and past due popups (help page, errors)
 *  7: people explorer errors
 *  8-18: profile badge and button clicks
 *  19-28: profile editing, following, invites and personal links
 *  other: search result comment errors
 */
class ResultConsumer(
  @JvmField
  val index: Int,
) : MNConsumer<Any?>, Serializable {

  @Throws(Throwable::class)
  override fun acceptThrows(obj: Any?) {
    // Any index not listed, such as 29 or -1, falls to else and is treated as a CommandError.
    when (index) {
      0, 1, 2 -> {
        // Price callbacks do nothing
        obj as PriceModel
      }
      3 -> {
        // Opens the help page
        val supportButton = obj as LegacyButtonComponent
        AppUtil.launchBrowser(AppConfig.getHelpPageLink())
      }
      4, 5 -> {
        // Shows the error dialog
        val err = obj as CommandError
        DialogUtil.showError(err)
      }
      6 -> {
        // Legacy button model apply help page link
        val helpBtn = obj as LegacyButtonModel
        AppUtil.launchBrowser(AppConfig.getHelpPageLink())
      }
      7 -> {
        // Shows the error as a toast
        val err = obj as CommandError
        ToastUtil.showError(err)
      }
      8, 10, 11, 12, 13, 14, 17, 18 -> {
        // Badge clicks without an action
        obj as BadgeModel
      }
      9 -> {
        // Opens the profile of the user whose id is the badge tag
        val badge = obj as BadgeModel
        // The badge tag must be a boxed Long user id; any other tag, or null, makes the cast throw
        // before the profile opens.
        ProfileFragment.createForUser(badge.tag as Long).show()
      }
      15 -> {
        // Legacy button components
        val legacy = obj as LegacyButtonComponent
      }
      16 -> {
        val legacyIcon = obj as LegacyButtonComponent
      }
      19 -> {
        val err = obj as CommandError
        Timber.e("Failed to commit the user changes: " + err.message)
        DialogUtil.showBoostContextualError(err)
        // The steps are log, show the contextual error, then close the loading dialog; index 28
        // runs the same steps in the same order.
        LoadingDialog.close()
      }
      20 -> {
        // The cast unboxes to Boolean, so a null obj throws instead of counting as false.
        val success = obj as Boolean
        if (success) {
          FragmentNavigator.showFragment(CameraFragment.createForExistingUser(false))
        }
      }
      21 -> {
        val err = obj as CommandError
        Timber.e("Failed to fetch supplemental user data: " + err.message)
        // ProfileActionRunner with index 2 is passed to the error dialog along with the error.
        DialogUtil.showError(err, ProfileActionRunner(2))
      }
      22 -> {
        val err = obj as CommandError
        // Follow and un-follow failures are only logged as warnings, with nothing shown to the
        // user.
        Timber.w("Could not un-follow user: " + err.message)
      }
      23 -> {
        val err = obj as CommandError
        Timber.w("Could not follow user: " + err.message)
      }
      24 -> {
        // Invite fragment
        obj as BadgeModel
        // If the current user may not invite, nothing happens; otherwise the invite screen opens
        // for the current network's id.
        if (User.current().canNetworkInvite()) {
          val invite = InviteFragment.createForSpace(Network.current().id)
          invite.show()
        }
      }
      25 -> {
        val id = obj as BadgeModel
        ProfileFragment.createForUser(id.tag as Long).show()
      }
      26 -> {
        val component = obj as LinkEditComponent
        // Input is handled only when no link is resolved yet, there is no error, no request is
        // busy and the text is not blank; for example, whitespace-only input is ignored.
        if (!component.model.hasResolvedLink && !component.model.hasError &&
          !component.model.isBusy && !component.inputText.isBlank()
        ) {
          // Web URLs are resolved first; other input is handed on directly
          val consumer = LinkEditConsumer(component, 0)
          // The matches() call requires the whole input to be a web URL, so text holding a URL
          // plus other words takes the direct branch.
          if (PatternsCompat.WEB_URL.matcher(component.inputText).matches()) {
            val model = component.model
            // Marking the model busy before the request makes a repeated trigger fail the isBusy
            // check above while the model stays busy.
            model.markBusy()
            // The result goes to ComponentCallback with index 26 and to ForwardingCallback, which
            // wraps the link consumer with index 16.
            NetworkPresenter.resolveEmbeddedLink(
              component, component.inputText, "personal_link",
              ComponentCallback(component, 26), ForwardingCallback(consumer, component, 16)
            )
          } else {
            consumer.accept(component)
          }
        }
      }
      27 -> {
        if (obj as Boolean) {
          FragmentNavigator.showFragment(CameraFragment.createForExistingUser(false))
        }
      }
      28 -> {
        val err = obj as CommandError
        Timber.e("Failed to commit the user changes: " + err.message)
        DialogUtil.showBoostContextualError(err)
        LoadingDialog.close()
      }
      else -> {
        val err = obj as CommandError
        DialogUtil.showError(err)
      }
    }
  }
}
