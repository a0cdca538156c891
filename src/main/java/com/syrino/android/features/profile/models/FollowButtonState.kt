package com.syrino.android.features.profile.models

/** The follow button of another member's profile; [toggle] follows or unfollows. */
sealed class FollowButtonState(val toggle: () -> Unit)
{
    class NotFollowing(toggle: () -> Unit) : FollowButtonState(toggle)

    class Following(toggle: () -> Unit) : FollowButtonState(toggle)
}
