package com.syrino.android.features.profile.screens

import com.syrino.android.data.models.Person
import com.syrino.android.ui.dialogs.ViewImageDialog

/**
 * Shows the avatar of [person] in an image dialog.
 */
class AvatarImageAction(val person: Person) : () -> Unit {

    /**
     * Uses the avatar URL as currently held by person when invoked.
     */
    override fun invoke() {
        ViewImageDialog.createUsingUrl(person.avatarUrl).show()
    }
}
