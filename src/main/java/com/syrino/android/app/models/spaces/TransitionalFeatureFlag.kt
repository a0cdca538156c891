package com.syrino.android.app.models.spaces

/**
 * Flags that gate a change while it is rolled out (a new screen, a migrated component). Unlike
 * [FeatureFlag] they are not product features: each goes away once its change is everywhere.
 */
enum class TransitionalFeatureFlag {
    ANDROID_CHAT_COMPOSE_MIGRATION,
    // Switch: the View-based profile page and editor (LegacyProfileFragment, LegacyProfileEditFragment)
    // in place of the Compose ones.
    ANDROID_LEGACY_PROFILE,
    AVATAR_STACK,
    HIDE_MUTED_CONVERSATIONS,
    HIDE_SPACE_CHATS,
    LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID,
    NATIVE_VIDEOS_IN_COMMENTS,
}
