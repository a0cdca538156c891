package com.google.android.material.snackbar

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment

/**
 * Stand-in for an optimizer-made click listener that no served Material version has. Case 20: a
 * tap on a tabbed screen's filter badge ([arg]) offers the screen's tabs ([target]) to switch to.
 */
class o_2(private val target: Any, private val arg: Any, private val kind: Int) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        val fragment = target as LegacyBaseTabbedParentFragment
        val menu = SmallDialogBuilder()
        fragment.tabs.forEachIndexed { index, tab ->
            menu.addAction(ActionWithTitle(MNString.fromString(tab.title), MNAction { fragment.switchToChild(index) }))
        }
        menu.show()
    }
}
