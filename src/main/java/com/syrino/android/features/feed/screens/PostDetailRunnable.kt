/*
 * Holds delayed steps that focus the comment composer and scroll the post detail list, chosen by
 * mode. Mode 1 focuses the composer and schedules mode 2 for 500 ms later. Modes 0 and 2 scroll to
 * the last adapter item after 100 ms. Any other mode scrolls to the pending comment id and then
 * resets it to -1.
 */
package com.syrino.android.features.feed.screens

import scroll.ScrollToEndRunnable

class PostDetailRunnable(
    private val fragment: PostDetailFragment,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            // The item count is read when mode 2 runs, not when mode 1 schedules it, so items
            // added during the 500 ms delay are included.
            1 -> fragment
                .also { fragment -> fragment.composerBar.focus(true) }
                .runWithDelay(
                    PostDetailRunnable(fragment, 2),
                    500L
                )
            2 -> fragment.runWithDelay(
                ScrollToEndRunnable(
                    fragment,
                    fragment.recyclerAdapter.itemCount - 1,
                    6
                ),
                100L
            )
            0 -> fragment.runWithDelay(
                ScrollToEndRunnable(
                    fragment,
                    fragment.recyclerAdapter.itemCount - 1,
                    6
                ),
                100L
            )
            else -> fragment.scrollToComment(fragment.scrollToCommentId)
                .also { fragment.scrollToCommentId = -1L }
        }
    }
}
