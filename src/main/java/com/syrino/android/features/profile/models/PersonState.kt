package com.syrino.android.features.profile.models

import com.syrino.android.data.models.Person

/** Where loading the person a profile shows stands. */
sealed class PersonState
{
    /** Nothing asked yet. */
    object Empty : PersonState()

    object Loading : PersonState()

    /** Loading failed with [message]; [retry] asks again. */
    class Error(val message: String, val retry: () -> Unit) : PersonState()

    /** The [person] loaded; [refresh] loads them again. */
    class Success(val person: Person, val refresh: () -> Unit) : PersonState()
}
