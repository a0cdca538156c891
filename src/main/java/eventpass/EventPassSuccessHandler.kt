package eventpass

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EventPassData
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.models.utils.UrlUtil
import java.io.Serializable

/** Gets the member's event pass fetched from an event's card: kind 1 (the event link) opens it, then [onComplete] runs. */
class EventPassSuccessHandler(val interactor: EventInfoComposite, val onComplete: MNAction, val kind: Int) : MNConsumer<EventPassData>, Serializable {
    override fun acceptThrows(value: EventPassData) {
        if (kind == 1) UrlUtil.handleUrl(value.url)
        onComplete.run()
    }
}
