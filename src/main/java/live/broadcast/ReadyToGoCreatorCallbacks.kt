/*
 * Reads a callback from the ready-to-go creator screen's arguments on each invocation, with kind
 * choosing which one. Kind 0 gives the "dismiss" action, kind 1 the "error" consumer and any other
 * value the "success" consumer. A missing argument falls back to a numbered CallbackConsumer or
 * ProfilePromptAction default.
 */
package live.broadcast

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import app.live.callbacks.CallbackConsumer
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import profile.prompts.ProfilePromptAction

class ReadyToGoCreatorCallbacks : Function0<Any?> {
    private val fragment: ReadyToGoCreatorFragment
    private val kind: Int
    constructor(fragment: ReadyToGoCreatorFragment, kind: Int) {
        this.fragment = fragment
        this.kind = kind
    }

    private fun createCallback(): MNConsumer<*> = when(kind){
            1 -> fragment.getArgumentSafe("error", CallbackConsumer(17))
            else -> fragment.getArgumentSafe("success", CallbackConsumer(18))
        }


    override fun invoke(): Any? = when (kind) {
        0 -> fragment.getArgumentSafe<MNAction>("dismiss", ProfilePromptAction(28))

        1 -> {
            createCallback()
        }
        else -> createCallback()
    }
}
