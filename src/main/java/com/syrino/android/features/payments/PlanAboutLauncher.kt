package com.syrino.android.features.payments

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

/** Opens the about page of a plan (bundle) known only by its id: `PlanAboutLauncher.forBundle(id).show()`. */
object PlanAboutLauncher
{
    @JvmStatic
    fun forBundle(bundleId: Long) = BundleNavigationBuilder(bundleId)

    /** Loads the bundle, then shows its about page; a failed load is shown and opens nothing. */
    class BundleNavigationBuilder(private val bundleId: Long)
    {
        fun show()
        {
            LoadingDialog.show()
            NetworkPresenter.getBundle(FragmentNavigator.subscriptionHandler, bundleId, { bundle ->
                LoadingDialog.close()
                FragmentNavigator.showFragment(InternalPlanAboutFragment.create(bundle))
            }, ::onFailure)
        }

        fun onFailure(error: CommandError)
        {
            LoadingDialog.close()
            DialogUtil.showError(error)
        }
    }
}
