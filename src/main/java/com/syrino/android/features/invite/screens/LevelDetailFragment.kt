/*
 * Shows one ambassador level of a space. The level ids and the level itself are read lazily
 * through the fragment, so each lookup runs on first use and is then kept. Setup titles the screen
 * after the level. It then lays out a provided view, the clipboard field and the referred-members
 * text, and finally requests the referral link. A successful link goes to the consumer with index
 * 0, and a failure goes to an error dialog. create stores both ids as arguments under "space" and
 * "ambassador_level".
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.AmbassadorLevel
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.IconView
import invite.handlers.LevelDetailAmbassadorLevelLambda
import invite.handlers.LevelDetailConsumer
import invite.handlers.LevelDetailLevelIdArgumentLambda
import invite.handlers.LevelDetailSpaceIdLambda
import invite.handlers.LevelDetailViewProviderLambda

/**
 * One ambassador level: its name and medal, the member's referral link to the space (a tap
 * copies it) and the way to the members the member has referred.
 */
class LevelDetailFragment : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    val ambassadorLevelId by lazy { LevelDetailLevelIdArgumentLambda(this).invoke() }
    val spaceId by lazy { LevelDetailSpaceIdLambda(this).invoke() }
    private val level by lazy { LevelDetailAmbassadorLevelLambda(this).invoke() }

    /**
     * The as-cast is unchecked, so anything other than an IconView from provider index 1 throws on
     * first read.
     */
    val iconView by lazy { LevelDetailViewProviderLambda(this, 1)() as IconView }
    /**
     * Built with the fragment, before setup, so the same instance is both added to the body and
     * held for later use.
     */
    val clipboardField = ClipboardFieldComponent(ClipboardFieldModel())

    override fun onSetupComponents()
    {
        // as? turns a null or non-AmbassadorLevel lookup into a null name, which orEmpty makes an
        // empty title rather than a crash.
        primaryTitle.model.updateTitle((level as? AmbassadorLevel)?.name.orEmpty())
        primaryTitle.attachToFragment(this)
        // Body order is the provided view (index 0), then the clipboard field, then the
        // referred-members text.
        addBodyComponent(
            LevelDetailViewProviderLambda(this, 0)() as BaseComponent<*, *>,
            clipboardField,
            TextComponent.create(R.string.referred_members, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM).apply {
                // Inside apply, this is the TextComponent, so the fragment is named explicitly for
                // consumer index 1.
                model.setOnClickHandler(MNConsumer { LevelDetailConsumer(this@LevelDetailFragment, 1).accept(it) })
            },
        )
        // Issued on every setup after the body components exist.
        NetworkPresenter.getReferralLink(this, spaceId, LevelDetailConsumer(this, 0), MNConsumer { DialogUtil.showError(it) })
    }

    companion object
    {
        @JvmStatic
        fun create(spaceId: Long, ambassadorLevelId: Long) = LevelDetailFragment().withArguments("space" to spaceId, "ambassador_level" to ambassadorLevelId)
    }
}
