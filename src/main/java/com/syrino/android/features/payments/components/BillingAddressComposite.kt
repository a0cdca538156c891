package com.syrino.android.features.payments.components

import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/** The billing address form; its fields store what is typed, then tell the form ([handleTextChanged]). */
class BillingAddressComposite(model: BillingAddressModel) :
    BaseCompositeComponent<BillingAddressComposite, BillingAddressModel>(model)
{
    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit

    /** A field changed: whoever listens to the form (a submit button, say) checks it again. */
    fun handleTextChanged() = model.markDirty()
}
