/*
 * Opens the profile screen for the given user id when invoked as a function.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.profile.screens.ProfileFragment

object ShowUserProfileAction : (Long) -> Unit {
    override fun invoke(userId: Long) {
        ProfileFragment.createForUser(userId).show()
    }
}
