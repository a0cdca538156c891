/*
 * Draws one section of a person's profile, picked by section: 0 for badges, 1 for info, 2 for
 * personal links, and any other value for the extras.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import com.syrino.android.data.models.Person

class PersonSectionComposable(
    val person: Person,
    val section: Int
) {

    @Composable
    operator fun invoke() {
        when (section) {
            0 -> Badges(person)
            1 -> PersonInfo(person)
            2 -> PersonalLinks(person)
            else -> PersonExtras(person)
        }
    }
}
