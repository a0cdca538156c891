package com.syrino.android.features.media.attachments.video.events

import com.syrino.android.app.events.Event

/** The processing status of a comment's uploaded video changed. */
class CommentVideoAssetStatusUpdatedEvent(val assetId: Long, val status: String) : Event

/** An uploaded video got its thumbnail. */
class VideoAssetThumbnailUpdatedEvent(val externalAssetId: String, val thumbnailAssetId: Long, val thumbnailUrl: String) : Event
