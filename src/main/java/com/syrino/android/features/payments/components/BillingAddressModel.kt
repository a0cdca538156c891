package com.syrino.android.features.payments.components

import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The billing address a purchase is charged to (who and where), as the member fills it in. */
class BillingAddressModel : BaseComponentModel<BillingAddressModel>()
{
    var billingAddress = CustomerData()
}
