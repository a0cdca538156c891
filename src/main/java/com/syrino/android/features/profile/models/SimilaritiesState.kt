package com.syrino.android.features.profile.models

/** What the signed-in member has in common with the person shown; [load] asks for it. */
sealed class SimilaritiesState
{
    class Empty(val load: () -> Unit) : SimilaritiesState()
}
