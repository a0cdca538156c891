package com.syrino.android.features.settings.fragments

import com.syrino.android.R

/** The member's purchases, by kind; each kind opens its list. */
class SettingsPurchasesFragment : BaseSettingsFragment()
{
    override val titleRes = R.string.settings_purchases

    override fun onAddRows()
    {
        for ((filter, title) in SettingsPurchasesListFragment.FILTERS)
            addLink(title) { SettingsPurchasesListFragment.create(filter).show() }
    }
}
