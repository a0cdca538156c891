/*
 * Navigates from a search-result event page to its space. Invoking it from a coroutine sends a
 * NavigateToSpace command tagged "event_page" on the application navigation bus.
 */
package app.components

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.search.components.SearchResultEventPageComponent

class EventPageNavigationCoroutine(
    private val component: SearchResultEventPageComponent
) {
    suspend operator fun invoke() {
        val command = NavigateToSpace(
            spaceId = component.model.spaceId,
            sourcePage = "event_page"
        )
        MBApplication.navigationBus.send(command)
    }
}
