/*
 * Runs one of two invite-screen actions chosen by type. Type 0 records a referral-link share
 * event. Any other value sends a contacts permission request whose follow-up goes to an
 * InviteFragmentConsumer.
 */
package invite.handlers

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.feed.screens.FeedCommandErrorHandler
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.presenters.permission.DevicePermissionHandler
import java.io.Serializable
import permissions.ContactsPermissionAction

class InviteFragmentAction(val fragment: InviteFragment, val type: Int) : MNAction, Serializable {
  override fun runThrows() {
    when (type) {
      0 -> {
        LegacyAnalytics.sendSharedEvent("shared from invite screen", "create", "space", "${fragment.spaceId}", "referral link", Network.current().id)
      }
      else -> {
        // InviteFragmentConsumer has no branch of its own for type 8, so it lands in the
        // consumer's else branch, which expects an ArrayList.
        DevicePermissionHandler.handlePermission(
          ContactsPermissionAction(
            fragment, FeedCommandErrorHandler(24),
            20,
            InviteFragmentConsumer(fragment, 8)
          ), DevicePermissionHandler.Permission.CONTACTS
        )
      }
    }
  }
}
