/*
 * Forwards a click to one of three optional actions on the stored thumbnail view, picked by kind:
 * 0 primary, 1 secondary, anything else tertiary; when the chosen action is null the click does
 * nothing.
 */
package app.listeners2

import android.view.View
import com.syrino.android.features.media.views.VideoUploadThumbnailView

/**
 * Forwards a click to one of the thumbnail's actions, chosen by [kind].
 */
class VideoThumbnailClickListener(
    val view: VideoUploadThumbnailView,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val thumbnail = this.view
        when (kind) {
            0 -> {
                thumbnail.primaryClickAction?.run()
            }
            1 -> {
                thumbnail.secondaryClickAction?.run()
            }
            else -> {
                thumbnail.tertiaryClickAction?.run()
            }
        }
    }
}
