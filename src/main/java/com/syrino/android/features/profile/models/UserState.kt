package com.syrino.android.features.profile.models

import com.syrino.android.data.models.User

/** The signed-in member as the profile editor has them: not loaded yet, or [Loaded]. */
sealed class UserState
{
    object Empty : UserState()

    class Loaded(val user: User) : UserState()
}
