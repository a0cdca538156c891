package com.syrino.android.ui.components

import android.view.View

/**
 * A [LegacyButtonComponent] that keeps its title in view while busy: the spinner takes the icon's
 * place before the title, so the member still reads what is in progress ("Saving", "Joining").
 * Taps are ignored while busy, as on any legacy button.
 */
class ProgressButtonComponent(model: LegacyButtonModel) : LegacyButtonComponent(model)
{
    override fun onShowSpinner(busy: Boolean)
    {
        content.visibility = View.VISIBLE
        spinner.visibility = View.GONE
        if (busy)
            content.showSpinner()
        else
            content.hideSpinner()
        rootView.isEnabled = !busy
    }
}
