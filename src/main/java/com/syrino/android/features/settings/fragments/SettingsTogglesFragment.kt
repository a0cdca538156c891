package com.syrino.android.features.settings.fragments

import app.dispatch2.SettingsActionConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.settings.data.SettingsData
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.utils.DialogUtil

/**
 * A settings screen of switches over the member's [SettingsData], loaded when it opens. Each flip
 * is saved at once; a failed save puts the switch back and drops the member's unsaved changes.
 */
abstract class SettingsTogglesFragment : BaseSettingsFragment()
{
    protected var settings: SettingsData? = null

    abstract fun onAddSwitches(settings: SettingsData)

    /** [saved] is what the server now holds. */
    open fun onSettingsSaved(saved: SettingsData) = Unit

    open fun onSaveFailed(error: CommandError) = SettingsActionConsumer(9).accept(error)

    override fun onAddRows()
    {
        settings?.let { return onAddSwitches(it) }
        addLoading()
        NetworkPresenter.getSettings(this, {
            settings = it
            onSetupComponents()
        }) { error -> DialogUtil.showError(error) { goBack() } }
    }

    /** A switch showing [checked]; flipped by the member, [change] gives the settings to save. */
    protected fun addSwitch(titleRes: Int, checked: Boolean, change: (SettingsData, Boolean) -> SettingsData)
    {
        addRow(SwitchComponent(SwitchModel().setTitle(titleRes).toggleChecked(checked))).model.setOnToggleHandler { model, on ->
            model.markBusy()
            NetworkPresenter.updateSettings(this, change(settings ?: SettingsData(), on), {
                settings = it
                model.markIdle()
                onSettingsSaved(it)
            }) { error ->
                model.markIdle()
                model.toggleChecked(!on)
                onSaveFailed(error)
            }
        }
    }
}
