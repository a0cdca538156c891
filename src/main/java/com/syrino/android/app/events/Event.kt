package com.syrino.android.app.events

/**
 * Something that happened in the app (a post updated, a member joined a space, a chat shown),
 * announced on the [EventBus] to whatever screens are listening.
 */
interface Event
