package com.syrino.android.features.profile.models

/** The profile's parts loaded after the person (badges, referrals). */
sealed class SupplementalDataState
{
    object Loading : SupplementalDataState()

    object Success : SupplementalDataState()
}
