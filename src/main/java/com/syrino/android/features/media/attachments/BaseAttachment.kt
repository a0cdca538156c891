package com.syrino.android.features.media.attachments

import java.io.Serializable

/** Media attached to a message: where it lives ([url]) and the name it shows ([title]). */
open class BaseAttachment(val url: String, val title: String) : Serializable
