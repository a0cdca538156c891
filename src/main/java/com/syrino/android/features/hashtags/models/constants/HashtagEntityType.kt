package com.syrino.android.features.hashtags.models.constants

/** What a hashtag is written in. */
enum class HashtagEntityType
{
    POST,
    COMMENT,
    CHAT,
}
