/*
 * Handles callbacks from the invite screen, with the constructor's type choosing the branch. Each
 * branch first casts the payload to the model it expects, so a wrong or null payload throws before
 * any side effect. Most button branches log an analytics event, then hand off to email, SMS,
 * share, a web view or another screen. Type 7 instead stores the fetched referral link and
 * rebuilds shareMessage, which types 4 and 5 read later.
 */
package invite.handlers

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.WebUrls
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class InviteFragmentConsumer(val fragment: InviteFragment, val type: Int) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(data: Any?) {
    when (type) {
      0 -> {
        val model = data as RewardStatusModel
        UserLevelFragment.create(fragment.spaceId).show()
      }
      1 -> {
        val model = data as NavigationButtonModel
        LegacyAnalytics.sendEvent(
          "clicked invite from contacts", "click", "button", "invite_from_contacts", fragment.spaceId
        )
        // This action runs InviteFragmentAction's permission branch, which in turn creates this
        // class with type 8.
        DialogUtil.showImportContactsAcknowledgeDialog(InviteFragmentAction(fragment, 1))
      }
      2 -> {
        val model = data as NavigationButtonModel
        LegacyAnalytics.sendEvent("clicked email from invite screen", "click", "button", "invite_email", fragment.spaceId)
        // The body comes from buildShareMessage(true), while the SMS and share branches use the
        // stored shareMessage built with false.
        ExternalServiceHelper.openEmailApp(
          fragment.buildShareMessage(true).get(fragment),
          MNString.fromStringRes(R.string.ambassador_email_subject_template, fragment.space.name).get(fragment)
        )
      }
      3 -> {
        val model = data as NavigationButtonModel
        LegacyAnalytics.sendEvent(
          "clicked invite via at mention from invite screen", "click", "button", "invite_via_at_mention", fragment.spaceId
        )
        WebUiNavigator.inSpace(fragment.space)
          .invite(
            WebUrls.InviteTab.INVITE_TAB, WebUrls.InviteScrollOption.INVITE_PROMPT_HEADER_TITLE,
            MNString.fromStringRes(R.string.invite_members_to_template, fragment.space.siloName)
          )
          .show()
      }
      4 -> {
        val model = data as NavigationButtonModel
        LegacyAnalytics.sendEvent("clicked sms from invite screen", "click", "button", "invite_sms", fragment.spaceId)
        ExternalServiceHelper.openSmsApp(fragment.shareMessage.get(fragment))
      }
      5 -> {
        val model = data as NavigationButtonModel
        LegacyAnalytics.sendEvent("clicked invite via from invite screen", "click", "button", "invite_via", fragment.spaceId)
        // The MNString is passed unresolved, unlike the email and SMS branches, which call
        // get(fragment) first.
        ExternalServiceHelper.share(fragment, fragment.shareMessage)
      }
      6 -> {
        val model = data as TextModel
        // No analytics event is sent for this branch.
        WebUiNavigator.inSpace(fragment.space).invite(WebUrls.InviteTab.REQUEST_TO_JOIN_TAB).show()
      }
      7 -> {
        val data = data as ReferralLinkData
        fragment.referralLink = data.referralLink
        val clipboardModel = fragment.clipboardField.model
        // Reads the link back from the fragment field just set, and markDirty is called only after
        // the new text is in place.
        clipboardModel.setTextToCopy(fragment.referralLink)
        clipboardModel.markDirty()
        // Rebuilt last, so branches 4 and 5 send a message made after the new referral link was
        // stored.
        fragment.shareMessage = fragment.buildShareMessage(false)
      }
      else -> {
        // Reached by type 8 and by any other value outside 0 to 7. An empty list shows an info
        // dialog instead of opening the contacts screen.
        val array = data as ArrayList<*>
        if (array.isEmpty()) {
          DialogUtil.showInfo(MNString.fromStringRes(R.string.no_contacts_on_device_error))
        } else {
          InviteContactsFragment.show(fragment.spaceId, fragment.referralLink, array)
        }
      }
    }
  }
}
