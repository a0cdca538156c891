/*
 * Shows the profile edit screen with an empty user state and a freshly remembered scroll state,
 * for previewing the layout.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable

import com.syrino.android.features.profile.models.UserState

@Composable
fun ProfileEditScreenPreview() {
    ProfileEditScreen(UserState.Empty, rememberScrollState())
}
