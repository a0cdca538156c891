package com.syrino.android.features.content.shared.data

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/** Text and an attachment a member is writing and has not sent yet. */
open class BaseDraft : Serializable
{
    var text: String = ""
    /** The attachment's URL (a GIF, a file), if any. */
    var assetUrl: String? = null
        set(value)
        {
            field = value
            onAssetChanged?.run()
        }
    private var onAssetChanged: MNAction? = null

    /** Something is written or attached. */
    fun hasContent(): Boolean = text.isNotBlank() || assetUrl != null

    /** Something would be lost by leaving. */
    open val isDirty: Boolean get() = hasContent()

    fun updateContent(text: String)
    {
        this.text = text
    }

    fun setOnAssetChanged(action: MNAction?)
    {
        onAssetChanged = action
    }
}
