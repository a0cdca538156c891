/*
 * Handles two level-detail callbacks chosen by type. Type 0 puts a fetched referral link into the
 * clipboard field. Any other value opens a member list for the current user's id, titled with the
 * referred_members string. Each branch casts its payload first, so a mismatched payload throws.
 */
package invite.handlers

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.models.User
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.ui.components.TextModel
import java.io.Serializable

class LevelDetailConsumer(val fragment: LevelDetailFragment, val type: Int) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(data: Any?) {
    when (type) {
      0 -> {
        val data = data as ReferralLinkData
        val clipboardModel = fragment.clipboardField.model
        // Unlike the invite screen's handler, the link goes only into the clipboard model and is
        // not stored on the fragment.
        clipboardModel.setTextToCopy(data.referralLink)
        clipboardModel.markDirty()
      }
      else -> {
        val textModel = data as TextModel
        GeneralMembersListFragment.forAssociation(
          User.current().id, MNString.fromStringRes(R.string.referred_members).get(fragment), 3
        ).show()
      }
    }
  }
}
