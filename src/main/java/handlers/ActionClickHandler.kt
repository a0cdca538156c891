package handlers

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.components.NavigationButtonModel

/** A row's click handler (selector 1: the support row) that runs [actionAndTitle]'s action. */
class ActionClickHandler(val selector: Int, val actionAndTitle: ActionWithTitle) : MNConsumer<NavigationButtonModel>
{
    override fun acceptThrows(value: NavigationButtonModel)
    {
        MNCallback.safeInvoke(actionAndTitle.action)
    }
}
