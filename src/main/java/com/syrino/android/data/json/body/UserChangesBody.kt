package com.syrino.android.data.json.body

import com.syrino.android.data.json.EmbeddedLinkData
import java.io.Serializable

/**
 * The profile edits the client sends to save them. A field left null is not changed (Gson leaves
 * nulls out of the JSON); images go as base64-encoded JPEG.
 *
 * [segmentId] picks one of the network's segments and [customSegmentTitle] sets a typed one; the
 * server keeps only the last of the two. [clearLocation] and [removeAvatar] are set only to remove.
 */
data class UserChangesBody(
    val firstName: String? = null,
    val lastName: String? = null,
    val miniBio: String? = null,
    val introduction: String? = null,
    val segmentId: Long? = null,
    val customSegmentTitle: String? = null,
    val clearLocation: Boolean? = null,
    val removeAvatar: Boolean? = null,
    val avatarImage: String? = null,
    val backgroundImage: String? = null,
    val location: String? = null,
    // The member's personal links as they stand, sent whole with each save.
    val personalLinks: List<EmbeddedLinkData>? = null,
) : Serializable
