/*
 * Sends a navigate-to-space command carrying the person's segment id over the app-wide navigation
 * bus; run suspends, so it must be called from a coroutine.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Person

class NavigateToSpaceCoroutine(private val person: Person) {
    suspend fun run() {
        MBApplication.navigationBus.send(NavigateToSpace(person.segment.id))
    }
}
