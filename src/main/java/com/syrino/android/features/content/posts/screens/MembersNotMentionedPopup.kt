package com.syrino.android.features.content.posts.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Names the @-mentioned members who will not be told of the text (they cannot see where it is
 * posted). Continue answers the request with true, so the screen that asked sends it anyway.
 */
class MembersNotMentionedPopup : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        primaryTitle.model.updateTitle(R.string.members_not_mentioned)
        primaryTitle.attachToFragment(this)
        (requireArguments().getSerializable("members") as List<*>).forEach {
            addBodyComponent(TextComponent.create((it as PersonThinData).fullName, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM))
        }
        addBodyComponent(TextComponent.create(R.string.continue_text, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM, null, 0, MNConsumer {
            postOrUpdateResult(requestID, true)
            goBack()
        }))
        addBodyComponent(TextComponent.create(R.string.cancel, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM, null, 0, MNConsumer { goBack() }))
    }

    companion object
    {
        /** Shows the popup for [members] and gives back the id its answer comes under. */
        @JvmStatic
        fun showAppropriateDialog(members: ArrayList<*>): String =
            FragmentNavigator.showFragmentForResult(MembersNotMentionedPopup().withArguments("members" to members))
    }
}
