package com.syrino.android.features.onboarding.external.screens.searchnetwork

import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import app.onboarding.OnboardingEventConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.NetworkData

/**
 * Finds a network by name as the member types; picking one makes it the network being joined. A
 * blank term clears the results instead of searching.
 */
class ExternalNetworkSearchFragmentModel : BaseExternalOnboardingComponentFragmentModel()
{
    val results = ArrayList<NetworkData>()
    private lateinit var list: LinearLayout

    // The term last asked for: an answer to an older one is dropped.
    private var term = ""

    // Set while a picked network loads.
    private var picking = false

    override fun onBuild()
    {
        text(R.string.onboarding_find_network, 22f)
        field(R.string.onboarding_network_name).doAfterTextChanged { search(it.toString()) }
        list = add(LinearLayout(fragment.viewContext).apply { orientation = LinearLayout.VERTICAL })
    }

    fun search(typed: String)
    {
        term = typed.trim()
        if (term.isEmpty()) return show(emptyList())
        val asked = term
        NetworkPresenter.searchNetworks(fragment, asked, MNConsumer { if (asked == term) show(it.items) }, failed(null))
    }

    private fun show(found: List<NetworkData>)
    {
        results.clear()
        results += found
        list.removeAllViews()
        // The results' buttons go into the list under the field.
        column = list
        found.forEach { network ->
            button(network.name) {
                // One pick at a time: a second tap while the network loads would open sign-in twice.
                if (picking) return@button
                picking = true
                AppSession.setIntermediateNetwork(fragment, network.id, MNConsumer { result ->
                    picking = false
                    OnboardingEventConsumer<AppSessionResult>(16).accept(result)
                })
            }
        }
    }
}
