package com.syrino.android.features.feed.cards.post

/** A story card of the feed, as its tap callback receives it. */
class StoryModel
