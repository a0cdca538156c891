package com.syrino.android.features.settings.fragments.billing

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.features.settings.fragments.BaseSettingsFragment

/** Who the member's purchases are billed to (argument "customer"); a note when nobody is yet. */
class SettingsBillingFragment : BaseSettingsFragment()
{
    override val titleRes = R.string.settings_billing

    override fun onAddRows()
    {
        val customer = getArgumentSafe(ARG_CUSTOMER, CustomerData())
        if (customer.id.isBlank())
            addText(MNString.fromStringRes(R.string.settings_no_billing_info))
        else
            listOf(customer.name, customer.email, customer.countryCode).forEach { addText(MNString.fromString(it)) }
    }

    companion object
    {
        private const val ARG_CUSTOMER = "customer"

        /** [customer] is null when it could not be fetched. */
        @JvmStatic
        fun create(customer: CustomerData?) = SettingsBillingFragment().apply { withArguments(ARG_CUSTOMER to customer) }
    }
}
