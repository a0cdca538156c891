/*
 * Handles clicks on the external onboarding profile-photo screen, with the constructor index
 * choosing one of four behaviours: advance the strategy, run a debounced click action, begin the
 * account-management strategy, or toggle the photo. The toggle path reads the shared onboarding
 * credentials. If a bitmap is held, it clears it and resets the avatar, the button text and the
 * footer. Otherwise it launches the camera with a ProfilePhotoDismissListener.
 */
package app.avatar

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import debounce.DebouncedClickAction
import java.io.Serializable

class ProfilePhotoClickConsumer(
    private val photoModel: ExternalProfilePhotoFragmentModel,
    private val index: Int
) : MNConsumer<Any>, Serializable {
    // The index selects which of the screen's handlers this instance runs.
    override fun acceptThrows(aSender: Any) {
        when (index) {
            0 -> photoModel.strategy.goForward()
            // Index 1 casts the sender to ButtonModel, so a click from any other sender throws
            // ClassCastException; the toggle branch below does the same.
            1 -> MNDebouncer().debouncedAction(DebouncedClickAction(photoModel, aSender as ButtonModel, 27)).run()
            2 -> photoModel.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            else -> {
                // The else branch covers index 3 and every other unmatched value, including
                // negatives.
                val button = aSender as ButtonModel
                val credentials = ExternalOnboarding.userCredentials
                if (credentials.hasAvatarBitmap()) {
                    credentials.avatarBitmap = null
                    ExternalProfilePhotoFragmentModel.resetAvatar(photoModel.avatar)
                    photoModel.updateAddDeleteProfilePhotoButtonText(photoModel.addDeleteButton, true)
                    // footerModel is nullable, and when it is null both footer steps are skipped.
                    photoModel.footerModel?.apply { setNextButtonAsSkip() }
                    photoModel.footerModel?.markDirty()
                    button.markDirty()
                } else {
                    photoModel.launchProfilePhotoCamera(
                        false,
                        ProfilePhotoDismissListener(photoModel, 1)
                    )
                }
                button.markDirty()
            }
        }
    }
}
