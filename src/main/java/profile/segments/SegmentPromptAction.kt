/*
 * Runs one of two actions from a large segment prompt card, chosen by kind. Kind 0 opens the
 * segment search screen through the card. Any other kind clears the card's suggested members and
 * opens profile editing scrolled to the segment section.
 */
package profile.segments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import java.io.Serializable

class SegmentPromptAction : MNAction, Serializable {
    private val card: LargeSegmentPromptCard
    private val kind: Int
    constructor(card: LargeSegmentPromptCard, kind: Int) {
        this.card = card
        this.kind = kind
    }

    @Throws(Throwable::class)
    override fun runThrows() {
        when (kind) {
            0 -> card.launchPromptFragment(SearchSegmentFragment())
            else -> {
                // The suggested members are cleared before the edit screen is shown.
                card.completeSuggestedMembersModel.clear()
                ProfileEditFragment.create(ProfileEditScrollTarget.SEGMENT).show()
            }
        }
    }
}
