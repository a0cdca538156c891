package com.google.android.material.snackbar

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.CoverPhotoAdapter
import com.syrino.android.features.profile.screens.takeCover
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment

/**
 * Stand-in for an optimizer-made click listener that no served Material version has. Case 20: a
 * tap on a tabbed screen's filter badge ([arg]) offers the screen's tabs ([target]) to switch to.
 * Case 14: a tap on a preset cover of the legacy cover dialog's grid ([target]) takes that cover
 * ([arg], its URI) and closes the dialog.
 */
class o_2(private val target: Any, private val arg: Any, private val kind: Int) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        if (kind == 14)
        {
            User.current().takeCover(arg as String)
            return (target as CoverPhotoAdapter).dialog.dismiss()
        }
        val fragment = target as LegacyBaseTabbedParentFragment
        val menu = SmallDialogBuilder()
        fragment.tabs.forEachIndexed { index, tab ->
            menu.addAction(ActionWithTitle(MNString.fromString(tab.title), MNAction { fragment.switchToChild(index) }))
        }
        menu.show()
    }
}
