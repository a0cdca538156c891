package com.syrino.android.features.settings.data

import java.io.Serializable

/** The member's own settings as the API keeps them: private chat and where notifications go. */
data class SettingsData(
    val privateChatEnabled: Boolean = true,
    val emailNotificationsEnabled: Boolean = true,
    val pushNotificationsEnabled: Boolean = true,
) : Serializable
