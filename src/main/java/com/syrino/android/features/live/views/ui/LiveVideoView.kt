/*
 * Plays an http or https stream into a SurfaceView with an avatar layered above it, centred. The
 * view is sized from fixedHeight and aspectRatio, and the player is rebuilt only when the accepted
 * URI differs from the one playing. The player's listener hides the avatar on the first rendered
 * frame and shows it again on an error. Detaching releases the player and clears the playing URI,
 * so a later updateLayout builds a new one.
 */
package com.syrino.android.features.live.views.ui

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.visible
import com.syrino.android.ui.views.AvatarView

/**
 * Plays a live space's stream ([mediaUri]) in a card [fixedHeight] high at the stream's
 * [aspectRatio]; the host's avatar ([fallbackAvatar]) shows until the first frame and whenever the
 * stream fails. Set the properties, then call [updateLayout].
 */
class LiveVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val surface = SurfaceView(context)
    private val avatar = AvatarView(context)
    private var player: ExoPlayer? = null
    /**
     * The URI the current player was built for, or null; updateLayout compares against it to avoid
     * rebuilding.
     */
    private var playing: Uri? = null

    var aspectRatio = 16f / 9f
    var mediaUri: Uri? = null
    var livespaceId = 0L
    var fallbackAvatar = ""
    var shouldUseLowDefinition = false
    var surfaceBackgroundColor: MNColor = MNColor.black
    var fixedHeight = 0
    var mute = true
        set(value) {
            field = value
            // Takes effect on a running player at once, and is reapplied whenever a new player is
            // built.
            player?.volume = if (value) 0f else 1f
        }

    init {
        addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(avatar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
    }

    fun updateLayout() {
        layoutParams = (layoutParams ?: LayoutParams(0, 0)).apply {
            height = fixedHeight
            // For example, fixedHeight 300 with 16/9 gives a width of 533 (533.33 truncated).
            width = (fixedHeight * aspectRatio).toInt()
        }
        setBackgroundColor(surfaceBackgroundColor)
        avatar.setAvatarUrl(fallbackAvatar)
        // A null URI or any other scheme becomes null, which stops playback and leaves only the
        // avatar showing.
        val uri = mediaUri?.takeIf { it.scheme == "http" || it.scheme == "https" }
        if (uri != playing) play(uri)
    }

    private fun play(uri: Uri?) {
        // Any previous player is let go first, so play(null) simply stops.
        release()
        playing = uri
        avatar.visible()
        uri ?: return
        player = ExoPlayer.Builder(context).build().apply {
            // Cards are small; the low-definition rendition saves the member's data.
            if (shouldUseLowDefinition) trackSelectionParameters = trackSelectionParameters.buildUpon().setMaxVideoSizeSd().build()
            volume = if (mute) 0f else 1f
            setVideoSurfaceView(surface)
            addListener(object : Player.Listener {
                override fun onRenderedFirstFrame() = avatar.visible(false)

                override fun onPlayerError(error: PlaybackException) = avatar.visible()
            })
            setMediaItem(MediaItem.fromUri(uri))
            prepare()
            playWhenReady = true
        }
    }

    private fun release() {
        player?.release()
        player = null
        // Cleared so that the next updateLayout after a release starts playback again, even for
        // the same URI.
        playing = null
    }

    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }
}
