/*
 * Shows the current user's ambassador level as one tappable text under a fixed title. The tap
 * opens LevelDetailFragment for that level in the space passed to create.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** The member's ambassador level in a space; a tap opens the level's detail. */
class UserLevelFragment : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    override fun onSetupComponents()
    {
        primaryTitle.model.updateTitle(R.string.ambassador_referrals)
        primaryTitle.attachToFragment(this)
        // Read once per setup; the click below captures this level, so a later level change shows
        // only after setup runs again.
        val level = User.current().currentAmbassadorLevel
        addBodyComponent(TextComponent.create(level.name, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM).apply {
            // A missing "space" argument falls back to 0, which is then passed on as the space id.
            model.setOnClickHandler(MNConsumer { LevelDetailFragment.create(getArgumentSafe("space", 0L), level.id).show() })
        })
    }

    companion object
    {
        @JvmStatic
        fun create(spaceId: Long): MBFragment = UserLevelFragment().withArguments("space" to spaceId)
    }
}
