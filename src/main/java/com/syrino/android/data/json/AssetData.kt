package com.syrino.android.data.json

import java.io.Serializable

/**
 * An uploaded file (image or attachment): its file [name] and the [assetUrl] it is served from.
 * Both are writable so that an attachment can be described from a message's file fields alone.
 */
data class AssetData(
    var id: Long = 0L,
    var name: String = "",
    var assetUrl: String = "",
) : Serializable
