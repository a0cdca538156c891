package com.syrino.android.data.json.webui

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import com.syrino.android.contexts.MBApplication
import java.io.Serializable

/**
 * A web page's request to change the header's right button: a [text] label, an [icon] (named
 * after one of the app's drawables), or both. Each is null when the page leaves it as it is.
 */
data class JSHeaderButtonData(
    val text: String? = null,
    val icon: String? = null,
) : Serializable {

    fun hasTextUpdate(): Boolean = text != null

    /** Only an icon the app has counts: an unknown name leaves the button unchanged. */
    fun hasIconUpdate(): Boolean = iconResource != 0

    /**
     * The drawable named by [icon], or 0 when there is none. The name comes from the page at run
     * time, so it can only be looked up by name.
     */
    @get:DrawableRes
    @get:SuppressLint("DiscouragedApi")
    val iconResource: Int
        get() {
            val name = icon?.takeIf { it.isNotBlank() } ?: return 0
            val context = MBApplication.context
            return context.resources.getIdentifier(name, "drawable", context.packageName)
        }
}
