package com.syrino.android.features.invite.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import invite.handlers.InviteFragmentConsumer
import invite.handlers.InviteFragmentSpaceIdLambda
import invite.handlers.InviteSpaceLambda

/**
 * Invites people to a space (the current network when opened without one): the member's
 * referral link in a field that copies it, an ambassador's level, and the message that e-mail,
 * SMS and share send.
 */
class InviteFragment : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    val spaceId by lazy { InviteFragmentSpaceIdLambda(this).invoke() }
    val space by lazy { InviteSpaceLambda(this).invoke() as OwnableSpace }

    var referralLink = ""
    var shareMessage: MNString = MNString.EMPTY
    val clipboardField = ClipboardFieldComponent(ClipboardFieldModel())

    /** The invitation text with the referral link; an e-mail's opens with a greeting. */
    fun buildShareMessage(forEmail: Boolean): MNString =
        MNString.fromStringRes(if (forEmail) R.string.invite_email_message_template else R.string.invite_share_message_template, space.name, referralLink)

    override fun onSetupComponents()
    {
        primaryTitle.model.updateTitle(MNString.fromStringRes(R.string.invite_members_to_template, space.name))
        primaryTitle.attachToFragment(this)
        addBodyComponent(clipboardField)
        // An ambassador's level (their referral reward status) opens the level's page.
        if (User.current().isAmbassador) addBodyComponent(TextComponent.create(User.current().currentAmbassadorLevel.name, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM).apply {
            model.setOnClickHandler(MNConsumer { InviteFragmentConsumer(this@InviteFragment, 0).accept(RewardStatusModel()) })
        })
        // Each way to invite hands its tap to the InviteFragmentConsumer type that serves it.
        for ((title, type) in listOf(R.string.invite_from_contacts to 1, R.string.invite_by_email to 2, R.string.invite_by_mention to 3, R.string.invite_by_sms to 4, R.string.invite_by_share to 5))
            addBodyComponent(NavigationButtonComponent(NavigationButtonModel().setTitle(title).setOnClickHandler(MNConsumer { InviteFragmentConsumer(this, type).accept(it) })))
        addBodyComponent(TextComponent.create(R.string.invite_requests_to_join, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM).apply {
            model.setOnClickHandler(MNConsumer { InviteFragmentConsumer(this@InviteFragment, 6).accept(it) })
        })
        NetworkPresenter.getReferralLink(this, spaceId, InviteFragmentConsumer(this, 7), MNConsumer { DialogUtil.showError(it) })
    }

    companion object
    {
        @JvmStatic
        fun createForSpace(spaceId: Long): MBFragment = InviteFragment().withArguments("space" to spaceId)
    }
}
