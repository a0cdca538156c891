/*
 * Builds the support button for a MemberFeedFragment. IntercomUtil supplies the title and the
 * action, the pair goes to ActionClickHandler as the button's handler, and the badge starts at the
 * client's unread conversation count.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import handlers.ActionClickHandler

class SupportNavigationButtonFactory(
    val fragment: MemberFeedFragment
) : () -> BaseComponent<*, *> {

    override fun invoke(): BaseComponent<*, *> {
        val supportActionAndTitle = IntercomUtil.getSupportActionAndTitle(fragment)
        val button = NavigationButtonComponent.forProfile(
            title = supportActionAndTitle.title.get(fragment),
            actionHandler = ActionClickHandler(1, supportActionAndTitle)
        )
        // Read once, when the button is built.
        button.model.indicatorCount = IntercomUtil.client.unreadConversationCount
        return button
    }
}
