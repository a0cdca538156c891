/*
 * Passes a category tapped on the network-category screen to that screen's model, which selects
 * it; the callback is Serializable and keeps its fragment and kind.
 */
package ml

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import java.io.Serializable

/** [kind] 0: the category picked on the network-category screen. */
class CategoryClickCallback(val fragment: ExternalNetworkCategoryFragment, val kind: Int) : MNConsumer<SelectableCategory>, Serializable
{
    // The cast assumes the fragment's viewModel is an ExternalNetworkCategoryFragmentModel; any
    // other model throws ClassCastException here, before select runs.
    override fun acceptThrows(value: SelectableCategory) = (fragment.viewModel as ExternalNetworkCategoryFragmentModel).select(value)
}
