package com.syrino.android.features.content.posts.dialogs

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment

/** Asks a space's host before a new post goes to every member of the space; "onDismiss" runs on closing. */
class NotifyAllDialog : MBFragment()
{
    companion object
    {
        @JvmStatic
        fun createForSpace(space: Tag, onConfirm: () -> Unit): SmallDialogBuilder =
            SmallDialogBuilder()
                .withTitle(MNString.fromStringRes(R.string.post_to_everyone_in_template, space.name))
                .withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.post, MNAction { onConfirm() }))
    }
}
