package com.syrino.android.features.live

import android.view.View
import android.widget.ImageView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoScalingType
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.live.models.LiveSpeakerTile
import com.syrino.android.features.live.views.holders.LiveSpeakerViewHolder
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.ui.views.IconWithTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3: speaker tiles on the stage show video or avatar, a name tag, mute and the speaking highlight. */
@RunWith(RobolectricTestRunner::class)
class LiveSpeakerTileTest : LiveTestSupport() {
    @Test
    fun tilesShowVideoOrAvatarWithNameMuteAndHighlight() {
        val activity = MBApplication.mainActivity
        val tile = LiveSpeakerView(activity).apply { initialize(DefaultVideoRenderView(activity)) }
        val session = DefaultMeetingSession(ConsoleLogger())
        val holder = LiveSpeakerViewHolder(tile)
        val tag = tile.all<IconWithTextView>().single()
        val tagIcon = tag.all<ImageView>().single()

        holder.bindTo(LiveSpeakerTile(7, "Grace Hopper", "http://127.0.0.1/g.png", hasVideoTile = true, isMuted = true), session, 300, 200, VideoScalingType.AspectFit, true, true, 8, true, true)
        idle()
        assertSame(tile.video, session.audioVideo.boundVideoViews[7])
        assertEquals(VideoScalingType.AspectFit, tile.video.scalingType)
        assertEquals(View.VISIBLE, tile.video.visibility)
        assertEquals(View.GONE, tile.avatar.visibility)
        assertEquals("Grace H…", tag.text.toString())
        assertNotNull(tagIcon.drawable)
        assertNotNull(tile.background)

        // A speaker without video shows their avatar; unmuted and not speaking, no icon or highlight.
        holder.bindTo(LiveSpeakerTile(8, "Linus", "http://127.0.0.1/l.png"), session, 300, 200, VideoScalingType.AspectFill, false, false, 8, false, false)
        assertEquals(View.GONE, tile.video.visibility)
        assertEquals(View.VISIBLE, tile.avatar.visibility)
        assertEquals(View.INVISIBLE, tag.visibility)
        assertNull(tagIcon.drawable)
        assertNull(tile.background)
        assertEquals(setOf(7), session.audioVideo.boundVideoViews.keys)
    }
}
