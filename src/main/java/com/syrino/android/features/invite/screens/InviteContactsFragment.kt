package com.syrino.android.features.invite.screens

import com.syrino.android.R
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import invite.handlers.InviteContactsSpaceIdLambda

/** The device contacts to invite to a space with the member's referral link. */
class InviteContactsFragment : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    val spaceId by lazy { InviteContactsSpaceIdLambda(this).invoke() }

    override fun onSetupComponents()
    {
        primaryTitle.model.updateTitle(R.string.invite_from_contacts)
        primaryTitle.attachToFragment(this)
        getArgumentSafe("contacts", ArrayList<Any>()).forEach { addBodyComponent(TextComponent.create(it.toString(), TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM)) }
    }

    companion object
    {
        @JvmStatic
        fun show(spaceId: Long, referralLink: String, contacts: ArrayList<*>) =
            InviteContactsFragment().withArguments("space" to spaceId, "referral_link" to referralLink, "contacts" to contacts).show()
    }
}
