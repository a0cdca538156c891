package androidx.activity

import com.syrino.android.app.events.Event
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stand-in for an optimizer-made lambda class that no served activity version has: a collector
 * over [target] whose [kind] picks what each value does. Kind 8 hands the event bus's events to a
 * flex space chat screen.
 */
class b0_2(private val target: Any, private val kind: Int) : FlowCollector<Event>
{
    override suspend fun emit(value: Event)
    {
        if (kind == 8) (target as FlexSpaceConversationDetailFragment).onEvent(value)
    }
}
