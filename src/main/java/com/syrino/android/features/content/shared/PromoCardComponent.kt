package com.syrino.android.features.content.shared

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.databinding.ComponentPromoCardBinding
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.fragments.FragmentCallbackConsumer
import promo.actions.PromoCardJoinAction
import promo.actions.PromoCardResultConsumer
import promo.actions.PromoCardViewUpdater

/**
 * A card offering a space to the member: its name and subtitle over two buttons, the left one to
 * join (or open) it, the right one for its about sheet. Work it starts lasts as long as the screen
 * showing it.
 */
class PromoCardComponent(model: PromoCardModel) : BaseComponent<PromoCardComponent, PromoCardModel>(model), SubscriptionHandler, LifecycleOwner
{
    private val binding by lazy { ComponentPromoCardBinding.bind(rootView) }

    fun views(): ComponentPromoCardBinding = binding

    override val lifecycle: Lifecycle
        get() = rootView.findViewTreeLifecycleOwner()!!.lifecycle

    override fun getLayoutResource(): Int = R.layout.component_promo_card

    override fun onInitializeLayout(view: View)
    {
        views().leftButton.setOnClickListener { PromoCardJoinAction(this, 0).run() }
        views().rightButton.setOnClickListener { PromoCardJoinAction(this, 1).run() }
    }

    override fun onRenderLayout()
    {
    }

    override fun onPopulateView()
    {
        val views = listOf(views().titleText, views().subtitleText, views().leftButton, views().rightButton)
        views.forEachIndexed { step, view -> PromoCardViewUpdater(this, step).invoke(view) }
    }

    /** Joining goes through the network's invite flow while the member is still joining it. */
    fun needsInviteFlow(): Boolean = Network.intermediate(false).isValid()

    /** Joins the space for the member; [onDone] runs once the answer is in, so the card stays busy till then. */
    fun showSignInPrompt(onDone: MNAction)
    {
        NetworkPresenter.joinFlexSpace(this, model.flexSpace.id,
            { user -> onDone.run(); PromoCardResultConsumer(this, 0).accept(user) },
            { error -> onDone.run(); FragmentCallbackConsumer(9).accept(error) })
    }

    /** The member is in the space already: opens it, then runs [onDone]. */
    fun performAction(onDone: MNAction)
    {
        sendNavigationCommand(NavigateToSpace(model.flexSpace.id))
        onDone.run()
    }
}
