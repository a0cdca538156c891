package com.syrino.android.features.media.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.listeners2.VideoThumbnailClickListener
import com.syrino.android.app.callbacks.MNAction

/**
 * The thumbnail of a video being uploaded with a post, with up to three actions for its parts
 * (each run through [VideoThumbnailClickListener]); a tap on the thumbnail itself runs the
 * primary one.
 */
class VideoUploadThumbnailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
{
    var primaryClickAction: MNAction? = null
    var secondaryClickAction: MNAction? = null
    var tertiaryClickAction: MNAction? = null

    init
    {
        setOnClickListener(VideoThumbnailClickListener(this, 0))
    }
}
