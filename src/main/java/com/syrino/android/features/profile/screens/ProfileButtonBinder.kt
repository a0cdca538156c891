/*
 * Stores the first of the two buttons it receives as the fragment's chatButton, so the fragment
 * keeps a reference to it; the second button is ignored.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.ui.components.LegacyButtonComponent

import java.io.Serializable

class ProfileButtonBinder(
    val fragment: LegacyProfileFragment
) : MNBiConsumer<LegacyButtonComponent, LegacyButtonComponent>, Serializable {

    override fun acceptThrows(button: LegacyButtonComponent, secondButton: LegacyButtonComponent) {
        fragment.chatButton = button
    }
}
