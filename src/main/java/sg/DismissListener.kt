package sg

import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import timber.log.Timber
import android.content.Intent

/**
 * Runs what follows a closed onboarding alert; [mode] 2 is the internal host-approval alert, after
 * which internal onboarding goes on to payment.
 */
class DismissListener(private val mode: Int) : OnDialogDismissListener
{
    override fun onDismiss(result: Intent?)
    {
        if (mode == 2) InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION)
        else Timber.w("No step follows onboarding alert %d", mode)
    }
}
