package com.syrino.android.features.hashtags.models.constants

/** Which field of its entity a hashtag is written in. */
enum class HashtagField
{
    DESCRIPTION,
    TEXT,
}
