package sharedcallbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.profile.components.LinkEditComponent
import java.io.Serializable

/** [kind] 16: resolving the link in [component] failed; [consumer] takes it as not a link. */
class ForwardingCallback(val consumer: MNConsumer<Any?>, val component: LinkEditComponent, val kind: Int) : MNConsumer<CommandError>, Serializable
{
    override fun acceptThrows(value: CommandError)
    {
        component.model.markIdle()
        consumer.accept(component)
    }
}
