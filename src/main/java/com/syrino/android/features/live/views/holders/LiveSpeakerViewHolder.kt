/*
 * Binds one LiveSpeakerTile onto a recycled LiveSpeakerView that sits in a Flexbox-managed list.
 * bindTo sizes the item, sets padding and corner radius, and picks whether the avatar or the video
 * renderer shows. When the tile has video, it attaches the meeting's stream to the renderer. It
 * then sets the name tag, the anchoring, the mute icon and the highlight.
 */
package com.syrino.android.features.live.views.holders

import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoScalingType
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.google.android.flexbox.FlexboxLayoutManager
import com.syrino.android.R
import com.syrino.android.extensions.alterAllPaddingRes
import com.syrino.android.extensions.hidden
import com.syrino.android.features.live.models.LiveSpeakerTile
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.utils.StringUtil

internal class LiveSpeakerViewHolder(view: LiveSpeakerView) : RecyclerView.ViewHolder(view) {

    internal fun bindTo(
        speakerTile: LiveSpeakerTile,
        meetingSession: DefaultMeetingSession?,
        height: Int,
        width: Int,
        scalingType: VideoScalingType,
        isHighlighted: Boolean,
        isTagVisible: Boolean,
        tagMaxLength: Int,
        isTopAnchored: Boolean,
        hasRoundedCorners: Boolean
    ) {
        // The cast holds because the constructor only accepts a LiveSpeakerView as the item view.
        val speakerView: LiveSpeakerView = itemView as LiveSpeakerView

        // Properties for the various Views
        speakerView.layoutParams =
            FlexboxLayoutManager.LayoutParams(width, height)
        // Padding and corner radius switch together: 2dp padding with a 4dp radius when rounded,
        // and zero for both otherwise.
        speakerView.alterAllPaddingRes(if (hasRoundedCorners) R.dimen.pixel_2dp else R.dimen.pixel_0dp)
        speakerView.setCornerRadiusRes(if (hasRoundedCorners) R.dimen.pixel_4dp else R.dimen.pixel_0dp)

        // Bind and set visibility of AvatarView
        speakerView.avatar.setAvatarUrl(speakerTile.avatarUrl)
        // The avatar shows only when the tile has no video and does have an avatar URL; every
        // other combination hides it.
        speakerView.avatar.hidden(speakerTile.hasVideoTile || !speakerTile.hasAvatarUrl)

        // Set visibility of DefaultVideoRenderView
        speakerView.video.scalingType = scalingType
        if (speakerTile.hasVideoTile) {
            // A null session or null audioVideo skips binding without error, so the tile id is
            // attached only when both exist.
            meetingSession?.audioVideo?.bindVideoView(speakerView.video, speakerTile.tileId)
        }
        speakerView.video.hidden(!speakerTile.hasVideoTile)

        // INVISIBLE rather than GONE keeps the tag measured while it is hidden.
        speakerView.setTagVisibility(if (isTagVisible) View.VISIBLE else View.INVISIBLE)
        speakerView.setGravity(if (isTopAnchored) Gravity.TOP else Gravity.CENTER)
        // Names longer than tagMaxLength are cut and given an ellipsis, so the tag width stays
        // bounded.
        speakerView.setSpeakerName(StringUtil.truncateTextWithEllipsis(speakerTile.name, tagMaxLength))
        speakerView.toggleMute(speakerTile.isMuted)
        speakerView.toggleHighlightBorder(isHighlighted)
    }
}
