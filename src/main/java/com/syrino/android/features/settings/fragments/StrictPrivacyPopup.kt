/*
 * A popup with the strict privacy text, browser links to the app-wide terms and privacy policy,
 * and an accept button. Leaving is blocked three ways at once: swipe dismissal is off from
 * construction, canNavigate is false, and onBack ignores the back press. The accept handler lifts
 * all three, sets the return intent and dismisses the container dialog.
 */
package com.syrino.android.features.settings.fragments

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

/**
 * The network's strict privacy terms, as a popup that cannot be left until the member accepts
 * them. Accepting closes it with the return intent extra `Key::accepted_tos` set.
 */
class StrictPrivacyPopup : BaseSettingsFragment(), OnFragmentBackListener
{
    override val titleRes = R.string.settings_strict_privacy

    var acceptedTos = false

    /** Whether the popup may close; only after acceptance. */
    var canNavigate = false

    init
    {
        canSwipeToDismiss = false
    }

    override fun isPopupNavigation() = true

    override fun canNavigate() = canNavigate

    override fun onBack(goBack: MNAction?)
    {
        // With a null goBack, nothing happens even after acceptance.
        if (canNavigate) goBack?.run()
    }

    override fun onAddRows()
    {
        addText(MNString.fromStringRes(R.string.settings_strict_privacy_text))
        addLink(R.string.settings_terms_of_use) { AppUtil.launchBrowser(AppConfig.getTermsOfUseLink()) }
        addLink(R.string.settings_privacy_policy) { AppUtil.launchBrowser(AppConfig.getPrivacyPolicyLink()) }
        addRow(ButtonComponent(ButtonModel().setButtonText(MNString.fromStringRes(R.string.settings_accept)))).model.setOnClickHandler {
            acceptedTos = true
            // The return intent is set before canNavigate is lifted and the dialog dismissed, so
            // it is in place by the time the popup closes.
            FragmentNavigator.returnIntent = Intent().putExtra("Key::accepted_tos", true)
            canNavigate = true
            canSwipeToDismiss = true
            FullScreenContainerDialog.dismissIfShowing()
        }
    }
}
