package com.syrino.android.features.content.posts.events

import com.syrino.android.app.events.Event
import com.syrino.android.data.json.FeedData

/** A post was changed (by its author, or an event's details). */
class PostUpdatedEvent(val feedData: FeedData) : Event
