/*
 * Routes onboarding events into a fragment model: kind 0 handles a realtime invite-request update,
 * kind 1 a header click and any other kind a footer back press. For kind 0 the cast happens on the
 * calling thread, while the status check and the model calls run inside AppUtil.runOnUiThread.
 */
package app.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer for onboarding events, chosen by [kind].
 */
class OnboardingCallback(
    val model: BaseInternalOnboardingFragmentModel,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> {
                // Casting before the UI block makes a wrong input type fail here, on the caller's
                // thread, rather than inside the posted work.
                val data = o as InviteRequestUpdateData
                AppUtil.runOnUiThread {
                    val status = data.status
                    // Only the exact lowercase strings approved and rejected reach the model; any
                    // other status, null included, is only logged as a warning.
                    when (status) {
                        "approved" -> {
                            Timber.d("Invite Request Realtime Update: Approved!")
                            model.onInviteRequestAccepted(data)
                        }
                        "rejected" -> {
                            Timber.d("Invite Request Realtime Update: Rejected!")
                            model.onInviteRequestRejected()
                        }
                        else -> {
                            Timber.w("Unexpected Realtime Status for Invite Request: ${data.status}")
                        }
                    }
                }
            }
            1 -> {
                // The header model is only type-checked; none of its contents are read.
                o as InternalOnboardingHeaderModel
                this.model.onHeaderClicked()
            }
            else -> {
                // InternalOnboardingFooterModel
                o as InternalOnboardingFooterModel
                // Every kind other than 0 and 1 lands here, so an unknown kind also signals a back
                // press.
                this.model.signalBackButtonClicked()
            }
        }
    }
}
