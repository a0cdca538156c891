/*
 * Scrolls the fragment's listState to index, animated when animate is true and instantly
 * otherwise, suspending in the chosen scroll call.
 */
package com.syrino.android.features.chat.fragments

internal suspend fun scrollToItemCoroutine(
    animate: Boolean,
    fragment: BaseConversationDetailFragment,
    index: Int
) {
    val listState = fragment.listState

    if (animate) {
        listState.animateScrollToItem(index)
    } else {
        listState.scrollToItem(index)
    }
}
