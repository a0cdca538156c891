/*
 * Turns AssetData into an attachment (assetUrl to url, name to title) and back again.
 */
package com.syrino.android.features.media.attachments.file

import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.attachments.BaseAttachment

/** An attached file, shown by its name. */
class FileAttachment private constructor(assetData: AssetData) : BaseAttachment(assetData.assetUrl, assetData.name) {
    companion object {
        fun create(assetData: AssetData) = FileAttachment(assetData)

        /**
         * Only the name and URL make the round trip into the new AssetData.
         */
        @JvmStatic
        fun asAssetData(file: FileAttachment) = AssetData(name = file.title, assetUrl = file.url)
    }
}
