package com.syrino.android.features.onboarding.external.component

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString

/** The footer of an onboarding screen: its next button, busy while the step it started runs. */
class ExternalOnboardingFooterModel
{
    val nextButton = ButtonModel().setButtonText(MNString.fromStringRes(R.string.continue_text))

    fun markNextButtonIdle() = nextButton.markIdle()

    // Profile: the photo step's footer reads Next with a photo, Skip without.
    fun setNextButtonAsNext() = nextButton.setButtonText(MNString.fromStringRes(R.string.onboarding_next))

    fun setNextButtonAsSkip() = nextButton.setButtonText(MNString.fromStringRes(R.string.onboarding_skip))

    fun markDirty() = nextButton.markDirty()
}

/** Whom the member is signed in as while onboarding, shown above the networks they may enter. */
class ExternalSignedInAsModel(val email: String)
{
    val text: MNString
        get() = MNString.fromStringRes(R.string.onboarding_signed_in_as_template, email)
}
