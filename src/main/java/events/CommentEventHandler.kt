package events

import com.syrino.android.app.events.Event
import com.syrino.android.features.content.posts.events.PostUpdatedEvent
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.feed.screens.CommentAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes the event bus's events for one comment row of a post's screen; [mode] 1: an update of
 * the screen's post redraws the row.
 */
class CommentEventHandler(
    val component: CommentComponent,
    val fragment: PostDetailFragment,
    val mode: Int,
    val adapter: CommentAdapter,
) : FlowCollector<Event>
{
    override suspend fun emit(value: Event)
    {
        if (mode == 1 && value is PostUpdatedEvent && value.feedData.postId == fragment.postCard.postId) component.model.markDirty()
    }
}
