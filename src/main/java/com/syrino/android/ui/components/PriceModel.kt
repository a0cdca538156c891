package com.syrino.android.ui.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Model of a [PriceComponent]: a price in the currency's minor unit ([amount], cents for USD) and
 * [currencyCode] (ISO 4217), billed every [interval] ("month", "year"; blank for a one-time
 * payment), under an optional [label] (the plan's name). A selected price is outlined, for lists
 * where the member picks one plan; the click handler gets this model.
 */
class PriceModel : BaseComponentModel<PriceModel>()
{
    var label: MNString = MNString.EMPTY
        private set

    var amount: Long = 0L
        private set

    var currencyCode: String = ""
        private set

    var interval: String = ""
        private set

    var isSelected: Boolean = false
        private set

    /** The plan this price was made from, for the click handler; null when set by hand. */
    var plan: PlanData? = null
        private set

    fun setSelected(selected: Boolean): PriceModel
    {
        isSelected = selected
        return markDirty()
    }

    /** Takes the name, price, currency and interval of [plan]. */
    fun setPlan(plan: PlanData): PriceModel
    {
        this.plan = plan
        label = MNString.fromString(plan.name)
        amount = plan.price
        currencyCode = plan.currency
        interval = plan.interval
        return markDirty()
    }

    val isFree: Boolean
        get() = amount == 0L

    val isOneTime: Boolean
        get() = interval.isBlank() || interval.lowercase(Locale.ROOT) in ONE_TIME_INTERVALS

    /**
     * The amount in the member's locale with the currency's symbol ("$9.99", "9,99 €"). An unknown
     * currency code is shown after the bare number, so the price is never shown in a wrong
     * currency.
     */
    fun formatAmount(locale: Locale = Locale.getDefault()): String
    {
        val currency = runCatching { Currency.getInstance(currencyCode.trim().uppercase(Locale.ROOT)) }.getOrNull()
        val digits = currency?.defaultFractionDigits?.coerceAtLeast(0) ?: 2
        val value = amount.toBigDecimal().movePointLeft(digits)
        if (currency == null)
            return (NumberFormat.getNumberInstance(locale).apply {
                minimumFractionDigits = digits
                maximumFractionDigits = digits
            }.format(value) + " " + currencyCode).trim()
        return NumberFormat.getCurrencyInstance(locale).apply {
            this.currency = currency
            minimumFractionDigits = digits
            maximumFractionDigits = digits
        }.format(value)
    }

    private companion object
    {
        val ONE_TIME_INTERVALS = setOf("once", "one_time", "onetime", "lifetime", "none")
    }
}
