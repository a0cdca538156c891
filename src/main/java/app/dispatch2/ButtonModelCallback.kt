package app.dispatch2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.ui.components.NavigationButtonModel
import java.io.Serializable

/**
 * Ends the wait of a settings row that was busy while something loaded: mode 2 then fetches the
 * billing customer and shows it; any other mode only frees the row.
 */
class ButtonModelCallback(private val model: NavigationButtonModel, private val mode: Int) : MNAction, Serializable
{
    override fun runThrows()
    {
        if (mode != 2)
        {
            model.markIdle()
            return
        }
        PaymentController.fetchCustomerData { customer ->
            model.markIdle()
            SettingsBillingFragment.create(customer).show()
        }
    }
}
