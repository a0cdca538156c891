package com.syrino.android.app.models.spaces

/**
 * Features a network can switch on for its members. The network's settings say which are on;
 * screens ask it before offering the feature.
 */
enum class FeatureFlag {
    ABOUT_ME_ASSISTANT,
    CONVERSATION_MUTING,
    CONVERSATION_STARTER,
    LOCATION,
    MEMBER_PROFILE_SIMILARITIES,
    POST_NATIVE_VIDEO,
    SEGMENTS,
}
