package componentcallbacks

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.profile.components.LinkEditComponent
import java.io.Serializable

/** [kind] 26: the server resolved the link typed in [component]; its preview shows under it. */
class ComponentCallback(val component: LinkEditComponent, val kind: Int) : MNConsumer<EmbeddedLinkData>, Serializable
{
    override fun acceptThrows(value: EmbeddedLinkData)
    {
        component.model.resolvedLink = value
        component.model.markIdle()
    }
}
