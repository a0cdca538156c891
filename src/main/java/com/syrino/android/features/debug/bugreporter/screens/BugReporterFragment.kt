package com.syrino.android.features.debug.bugreporter.screens

import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/** The bug filer (shaking the device opens it): what went wrong, in the member's words, sent to the API. */
class BugReporterFragment : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        primaryTitle.model.updateTitle(R.string.report_a_bug)
        primaryTitle.attachToFragment(this)
        val description = EditText(viewContext).apply { setHint(R.string.bug_description_hint) }
        addBodyComponent(ViewComponent(description))
        // One report a send: taps while it is on its way are ignored; a failed one may be sent again.
        var sending = false
        addBodyComponent(TextComponent.create(R.string.send, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM, null, 0, MNConsumer {
            if (sending) return@MNConsumer
            sending = true
            NetworkPresenter.sendBugReport(this, description.text.toString(), { goBack() }, { sending = false; DialogUtil.showError(it) })
        }))
    }
}
