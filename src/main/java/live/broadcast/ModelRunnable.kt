package live.broadcast

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel

/** Runs a step of a screen model, by [actionId]: 23 takes an onboarding screen forward. */
class ModelRunnable(private val model: Any, private val actionId: Int) : MNAction
{
    override fun runThrows()
    {
        if (actionId == 23) (model as BaseExternalOnboardingComponentFragmentModel).goForward()
    }
}
