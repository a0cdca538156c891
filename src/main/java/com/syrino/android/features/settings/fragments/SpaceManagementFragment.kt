/*
 * Shows the space from the "space" argument, got from SpaceArgumentProvider on each getSpace call,
 * with its name and a leave button. A click hands the button's own model and this fragment to
 * SpaceLeaveAction.
 */
package com.syrino.android.features.settings.fragments

import app.dispatch2.SpaceArgumentProvider
import app.dispatch2.SpaceLeaveAction
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel

/** The settings of a space the member is in (argument "space"): its name, and leaving it. */
class SpaceManagementFragment : BaseSettingsFragment()
{
    override val titleRes = R.string.settings_space

    private val spaceProvider = SpaceArgumentProvider(this)

    fun getSpace(): FlexSpace = spaceProvider()

    /**
     * Another name for getSpace; both call the provider again.
     */
    fun currentSpace(): FlexSpace = getSpace()

    override fun onAddRows()
    {
        addText(MNString.fromString(getSpace().name))
        // The model is built before its handler so the lambda can pass it along, and it is added
        // as a row only afterwards.
        val leave = LegacyButtonModel().setTitle(R.string.settings_leave_space)
        leave.setOnClickHandler { SpaceLeaveAction(leave, this).run() }
        addRow(LegacyButtonComponent(leave))
    }

    companion object
    {
        @JvmStatic
        fun create(space: FlexSpace) = SpaceManagementFragment().apply { withArguments("space" to space) }
    }
}
