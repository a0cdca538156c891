package com.syrino.android.features.media.attachments.image

import com.syrino.android.features.media.attachments.BaseAttachment

/** An attached picture (or a video's thumbnail). */
class ImageAttachment private constructor(imageUrl: String) : BaseAttachment(imageUrl, "") {
    companion object {
        fun create(imageUrl: String) = ImageAttachment(imageUrl)
    }
}
