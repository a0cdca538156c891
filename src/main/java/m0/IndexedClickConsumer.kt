package m0

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import java.io.Serializable

/**
 * [kind] 9: the show-similarities button of another member's legacy profile; it reveals the card
 * (with its [text]) that starts hidden, and goes away itself.
 */
class IndexedClickConsumer(
    val kind: Int,
    val button: ButtonModel,
    val fragment: LegacyProfileFragment,
    val text: TextComponent,
    val card: ContainerComponent,
) : MNConsumer<ButtonModel>, Serializable
{
    override fun acceptThrows(value: ButtonModel)
    {
        card.model.show()
        button.gone()
    }
}
