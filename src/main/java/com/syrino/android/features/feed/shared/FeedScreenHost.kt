package com.syrino.android.features.feed.shared

import androidx.annotation.ColorInt
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.ui.components.headers.TitleModel
import java.io.Serializable

/**
 * A screen that shows posts, as the posts' components see it: its title, background, branding,
 * and the results of screens they open for it.
 */
interface FeedScreenHost
{
    /** The kind of screen ([com.syrino.android.features.feed.constants.FeedContext]). */
    val hostContext: Int

    val hostTitle: TitleModel

    fun refreshBranding(onComplete: MNAction)

    fun refreshHostTitle()

    /** [callback] gets the result of the screen opened with [requestId]. */
    fun registerHostFragmentResultHandler(requestId: String, callback: MNBiConsumer<String, Serializable?>)

    fun setHostBackgroundColor(@ColorInt color: Int)

    fun setHostBackgroundImage(url: String)

    fun toggleHostScrollIntercept(enable: Boolean)
}
