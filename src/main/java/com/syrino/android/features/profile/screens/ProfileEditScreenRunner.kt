/*
 * Chooses which part of the profile edit screen to draw for a user: kind 0 draws the header, 1 the
 * body and any other value the footer.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable

import com.syrino.android.data.models.User

class ProfileEditScreenRunner(
    private val user: User,
    val flags: Int,
    private val kind: Int
) {

    @Composable
    fun Content() {
        when (kind) {
            0 -> ProfileEditHeader(user)
            1 -> ProfileEditBody(user)
            else -> ProfileEditFooter(user)
        }
    }
}
