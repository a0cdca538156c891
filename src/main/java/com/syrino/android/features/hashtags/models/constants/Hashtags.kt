package com.syrino.android.features.hashtags.models.constants

/** The field of a post or comment that a composer's hashtags go into. */
enum class HashtagField { DESCRIPTION }

/** What a composer's hashtags are attached to. */
enum class HashtagEntityType { POST, COMMENT }
