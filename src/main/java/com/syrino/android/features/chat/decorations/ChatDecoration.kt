/*
 * Gives each message row of a conversation's list a top gap converted from dp to pixels, while
 * every other row keeps a zero offset.
 */
package com.syrino.android.features.chat.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.recycler.ComponentAdapter

/** Spaces the message rows of [conversation]: a gap above each message, none around the loading rows. */
class ChatDecoration(private val adapter: ComponentAdapter<Conversation>, private val conversation: Conversation) : RecyclerView.ItemDecoration()
{
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
    {
        val position = parent.getChildAdapterPosition(view)
        // Views with no adapter position, non-data rows and data indexes at or past the message
        // count get no gap.
        if (position == RecyclerView.NO_POSITION || !adapter.isDataItem(position) || adapter.getDataIndex(position) >= conversation.count) return
        // At density 2.0, 4 dp gives 8 px; fractions are truncated.
        outRect.top = (GAP_DP * view.resources.displayMetrics.density).toInt()
    }

    private companion object
    {
        const val GAP_DP = 4
    }
}
