package com.syrino.android.features.profile.constants

/** The field the profile editor scrolls to when it opens (the prompt that sent the member there). */
enum class ProfileEditScrollTarget
{
    NONE, MINI_BIO, SEGMENT, LOCATION, INTRODUCTION, LOCATION_PICKER
}
