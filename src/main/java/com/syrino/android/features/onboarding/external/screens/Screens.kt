package com.syrino.android.features.onboarding.external.screens

import android.location.Location
import android.view.View
import androidx.compose.ui.platform.ComposeView
import app.dispatch.ViewActionRunnable
import app.navigation.callbacks.DispatchConsumer
import app.onboarding.OnboardingEventConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.compose.ChooserScreen
import kotlinx.coroutines.flow.MutableStateFlow
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.utils.DialogUtil

/** The chooser: the member finds a network, signs in, or creates a network. */
class ExternalChooserFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    override fun onBuild()
    {
        add(ComposeView(fragment.viewContext)).setContent {
            MNTheme {
                ChooserScreen(
                    // Signing in or finding a network leaves a network creation begun and backed out of;
                    // a plain sign-in leaves a network found and backed out of too.
                    onSignIn = { ExternalOnboarding.newNetwork = null; AppSession.intermediateNetwork = null; OnboardingEventConsumer<Any?>(11).accept(null) },
                    onSearch = { ExternalOnboarding.newNetwork = null; OnboardingEventConsumer<Any?>(6).accept(null) },
                    onCreate = { OnboardingEventConsumer<Any?>(13).accept(null) },
                    canCreateNetwork = true,
                )
            }
        }
    }
}

/** Creating a network, first step: what kind of network it is. */
class ExternalNetworkCategoryFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    var categories: List<SelectableCategory> = emptyList()
        private set

    override fun onBuild()
    {
        text(R.string.describe_yourself, 22f)
        NetworkPresenter.getNetworkCategories(fragment, MNConsumer { list ->
            categories = list.items.map { SelectableCategory(it.id, it.title) }
            categories.forEach { category -> button(category.title) { select(category) } }
        }, failed(null))
    }

    fun select(category: SelectableCategory)
    {
        categories.forEach { it.isSelected = it === category }
        ExternalOnboarding.newNetwork = "" to category.id
        goForward()
    }
}

/** Creating a network, second step: its name. */
class ExternalNetworkNameFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    override fun onBuild()
    {
        text(R.string.onboarding_network_name, 22f)
        val name = field(R.string.onboarding_network_name)
        button(R.string.continue_text) {
            val typed = name.text.toString().trim()
            if (typed.isEmpty()) name.error = fragment.resolveString(R.string.onboarding_network_name_required)
            else
            {
                ExternalOnboarding.newNetwork = typed to (ExternalOnboarding.newNetwork?.second ?: 0L)
                goForward()
            }
        }
    }
}

/** The networks of a signed-in member, to enter or switch to; or find another one. */
class ExternalNetworkListFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    /** Set when the member's pick is being sent; its observers send it. */
    val sendingState = MutableStateFlow(false)

    override fun onBuild()
    {
        text(R.string.onboarding_your_networks, 22f)
        NetworkPresenter.getMyNetworks(fragment, MNConsumer { list ->
            list.items.forEach { network -> button(network.name) { OnboardingEventConsumer<Network>(14).accept(network.toNetwork()) } }
            button(R.string.onboarding_find_network) { OnboardingEventConsumer<Any?>(6).accept(null) }
        }, failed(null))
    }
}

/** Offers to share the device's location with the network, for finding members nearby. */
class ExternalShareLocationFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    override fun onBuild()
    {
        text(R.string.onboarding_share_location, 22f)
        button(R.string.onboarding_share_location) { button ->
            // A location not known yet is read once the member allows it (DispatchConsumer 9).
            LocationTracker.lastLocation?.let { return@button share(button, it) }
            DevicePermissionHandler.handlePermission({ allowed ->
                DispatchConsumer(9).accept(allowed)
                share(button, LocationTracker.lastLocation)
            }, DevicePermissionHandler.Permission.LOCATION)
        }
        button(R.string.onboarding_not_now) { goForward() }
    }

    private fun share(button: View, location: Location?)
    {
        location ?: return DialogUtil.showError(R.string.onboarding_location_unknown)
        button.isEnabled = false
        NetworkPresenter.updateLocation(fragment, location.latitude, location.longitude,
            { button.isEnabled = true; ViewActionRunnable(this, ViewActionRunnable.ACTION_CONTINUE_EXTERNAL_SHARE_LOCATION).run() }, failed(button))
    }
}

/**
 * The plans of the network's bundle, to buy one. A token-gated plan cannot be bought in the app;
 * a bought plan sends the member through the network's gates again.
 */
class ExternalPlanSelectionFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    override fun onBuild()
    {
        val bundle = AppSession.membershipStatus.bundle
        text(bundle.name, 22f)
        bundle.plans.forEach { plan -> button("${plan.name} · ${PriceModel().setPlan(plan).formatAmount()}") { buy(plan, it) } }
    }

    private fun buy(plan: PlanData, button: android.widget.Button)
    {
        if (plan.isTokenGated()) return ToastUtil.showWarning(R.string.plan_not_available_on_this_platform)
        button.isEnabled = false
        NetworkPresenter.buyBundle(fragment, plan.bundleId, plan.id, null, null, null, MNConsumer {
            beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
        }, failed(button))
    }
}
