/*
 * A speaker tile built as nested layers: this FrameLayout holds a MaterialCardView, which holds a
 * content FrameLayout stacking the video renderer, avatar, spinner and name tag. Most child views
 * are created and configured during construction, but nothing is attached until initialize runs,
 * and initialize also swaps in the caller's renderer. Under the revamp feature flag with
 * isLocalPreviewMode set beforehand, initialize adds a row of camera and microphone toggle badges
 * that flip the video and avatar and report microphone changes. A looping animator pulses the
 * background while highlighted; it is paused on detach from the window and resumed on reattach.
 */
package com.syrino.android.features.live.views.ui

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.DimenRes

import app.live.speaker.CameraPreviewEnabledProvider
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.google.android.material.card.MaterialCardView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.utils.LazyVar
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.models.User
import com.syrino.android.extensions.alterAllPaddingRes
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setLayoutParamsGravity
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.IconWithTextView
import com.syrino.android.ui.views.SpinnerView

internal class LiveSpeakerView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    // The radius starts at 0 and is changed later through setCornerRadiusRes.
    val card = MaterialCardView(context).apply {
        setCardBackgroundColor(MNColor.grey_2.get(context))
        radius = resolveDimen(R.dimen.pixel_0dp).toFloat()
        preventCornerOverlap = true
    }

    // Only the flagged branch gives the content layer its own theme-dependent background; the
    // other branch is a bare FrameLayout.
    private val contentLayout =
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
            FrameLayout(context).apply {
                layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
                setBackgroundColor(ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder))
            }
        } else {
            FrameLayout(context)
        }

    // The flag picks both the size (56 versus 64) and the starting state (gone versus invisible).
    // Either way the avatar draws nothing until something makes it visible.
    val avatar =
        AvatarView(context).apply {
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                size = 56
                toggleActivityIndicator(false)
                gone()
            } else {
                size = 64
                toggleActivityIndicator(false)
                invisible()
            }
        }

    // Declared var so initialize can replace it; the instance created here is never attached once
    // initialize has run.
    var video = DefaultVideoRenderView(context)

    // Invoked with the new state after each microphone badge click; the default does nothing.
    var onMicrophoneEnabledOrDisabled: MNConsumer<Boolean> = MNConsumer { }

    private val nameTag =
        IconWithTextView(context).apply {
            setBackground(R.drawable.rounded_rectangle_4dp_fill, MNColor.black_alpha50)
            overrideTextColor = MNColor.white
            iconSize = 12
            textPosition = 3
            textIconMarginRes = R.dimen.pixel_6dp
            invisible()
        }

    // Read and written through the LazyVar delegate; the camera badge flips it on each click.
    var isCameraEnabled: Boolean by LazyVar(CameraPreviewEnabledProvider)
    // Read once at construction. With the flag on it comes from the shared preference and falls
    // back to the default, which is true; with the flag off it is always the default.
    var microphoneEnabled =
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
            SharedPrefUtil.getBoolean(
                SharedPrefsConfig.liveMicrophonePreviewEnabledKey,
                MICROPHONE_ENABLED_DEFAULT_VALUE
            )
        } else {
            MICROPHONE_ENABLED_DEFAULT_VALUE
        }
    
    // Bottom-centred horizontal row; it is only attached in local preview mode.
    private val badgeRow =
        LinearLayout(context)
            .apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT,
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                )
            }

    private val cameraBadge =
        BadgeView(context)
            .apply {
                badgeModel = BadgeModel.createCameraBadge()
    
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    // Initial sync of icon, video and avatar with isCameraEnabled happens only
                    // under the flag; without it, no icon is set until the first click.
                    if (isCameraEnabled) {
                        setRightIcon(R.drawable.camera_on_24)
                        video.visible()
                        avatar.gone()
                    } else {
                        setRightIcon(R.drawable.camera_off_24)
                        video.gone()
                        avatar.visible()
                    }
                }
    
                // The click reads the video property when the click happens, so it acts on the
                // renderer installed by initialize. No listener is notified, unlike the microphone
                // badge.
                setOnClickListener {
                    // Switch between the camera preview and the avatar
                    isCameraEnabled = !isCameraEnabled
                    if (isCameraEnabled) {
                        setRightIcon(R.drawable.camera_on_24)
                        video.visible()
                        avatar.gone()
                    } else {
                        setRightIcon(R.drawable.camera_off_24)
                        video.gone()
                        avatar.visible()
                    }
                }
            }

    private val microphoneBadge =
        BadgeView(context)
            .apply {
                badgeModel = BadgeModel.createMicrophoneBadge()
        
                // The starting icon mirrors microphoneEnabled as read at construction.
                if (microphoneEnabled) {
                    setRightIcon(R.drawable.microphone_on_24)
                } else {
                    setRightIcon(R.drawable.microphone_off_24)
                }
        
                setOnClickListener {
                    microphoneEnabled = !microphoneEnabled
                    if (microphoneEnabled) {
                        setRightIcon(R.drawable.microphone_on_24)
                    } else {
                        setRightIcon(R.drawable.microphone_off_24)
                    }
                    // Called after the state flip and icon change, so the listener receives the
                    // new value.
                    onMicrophoneEnabledOrDisabled.accept(microphoneEnabled)
                }
            }

    // Hidden until markBusy; LIGHT colour and size 56 are fixed.
    private val busySpinner =
        SpinnerView(context).apply {
            setColor(SpinnerView.Color.LIGHT)
            setSize(sizeInt = 56)
            invisible()
        }

    // Runs from 1.0 to 0.4 alpha over 1000 ms and back indefinitely. Each frame sets this view's
    // background to blue_3 at that alpha.
    private val highlightAnimator =
        ValueAnimator
            .ofFloat(1.0F, 0.4F)
            .apply {
                duration = 1000
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    val value: Float = it.animatedValue as Float
                    setBackgroundColor(MNColor.blue_3.alpha(value).get(context))
                }
            }

    // Read only inside initialize, so it must be set before that call to have any effect.
    var isLocalPreviewMode = false

    // Call once: the card and its children are created once and added here, and adding a view that
    // already has a parent throws. The defaults wrap content on every layer.
    fun initialize(
        video: DefaultVideoRenderView,
        width: Int = LayoutParams.WRAP_CONTENT,
        height: Int = LayoutParams.WRAP_CONTENT,
    ) {
        this.video = video
    
        // add the card
        addView(
            card,
            LayoutParams(width, height).apply {
                gravity = Gravity.CENTER
            }
        )

        // add the main content view group
        card.addView(
            contentLayout,
            LayoutParams(width, height).apply {
                gravity = Gravity.CENTER
            }
        )

        // Add order sets the drawing order: video at the bottom, then avatar, spinner and name tag
        // on top.
        contentLayout.addView(
            video,
            LayoutParams(width, height).apply {
                gravity = Gravity.CENTER
            }
        )
        contentLayout.addView(
            avatar,
            LayoutParams(width, height).apply {
                gravity = Gravity.CENTER
            }
        )
        contentLayout.addView(
            busySpinner,
            LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
        )
        contentLayout.addView(
            nameTag,
            LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
            }
        )
        // Keeps the tag 8dp in from the edge and 8dp above the bottom.
        nameTag.setMarginsRes(
            R.dimen.pixel_8dp,
            bottom = R.dimen.pixel_8dp
        )

        // add the preview ui
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID) &&
            isLocalPreviewMode
        ) {
            // fetch current user's avatar url
            avatar.setAvatarUrl(User.current().avatarUrl)
    
            // center the avatar within the view
            val iconSize = IconSize.getDimenFromIconSize(this, 40)
            // Example: if the icon resolves to 100px and the padding to 15px, the avatar gets (100
            // + 15) / 2 = 57px of bottom padding. This lifts its centre above the badges.
            val buttonPadding = resolveDimen(R.dimen.pixel_6dp)
            avatar.setPadding(0, 0, 0, (iconSize + buttonPadding) / 2)
    
            // set up avatar with buttons
            badgeRow.setMargins(bottom = buttonPadding)
    
            // Camera badge first; the microphone badge gets a 32dp start margin as the gap between
            // them.
            badgeRow.addView(
                cameraBadge,
                LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                }
            )
            badgeRow.addView(
                microphoneBadge,
                LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    setMargins(
                        badgeRow.resolveDimen(R.dimen.pixel_32dp),
                        badgeRow.resolveDimen(R.dimen.pixel_0dp),
                        badgeRow.resolveDimen(R.dimen.pixel_0dp),
                        badgeRow.resolveDimen(R.dimen.pixel_0dp)
                    )
                }
            )
        
            // Added last, so the badges draw above everything else. The row keeps its own
            // bottom-centre layout params.
            contentLayout.addView(badgeRow)
        }
    }

    // Only toggle the spinner's visibility; the other children are left as they are.
    fun markBusy() = busySpinner.visible()
    fun markIdle() = busySpinner.invisible()

    fun setCornerRadiusRes(@DimenRes value: Int) {
        card.radius = resolveDimen(value).toFloat()
    }

    // Overrides the CENTER gravity the card got in initialize; the holder passes TOP or CENTER
    // here.
    fun setGravity(gravity: Int) {
        card.setLayoutParamsGravity(gravity)
    }

    fun setSpeakerName(name: String) {
        nameTag.text = name
    }

    fun setTagVisibility(visibility: Int) {
        nameTag.visibility = visibility
    }

    // Turning on sets the highlight drawable, starts the pulse and adds a 2dp grey stroke. Turning
    // off cancels the pulse first, so no later frame sets the colour again, then clears the
    // background and makes the stroke transparent at 0dp.
    fun toggleHighlightBorder(enabled: Boolean) {
        if (enabled) {
            setBackgroundResource(R.drawable.speaker_tile_highlighted_background)
            highlightAnimator.start()
            card.setStrokeColor(MNColor.grey_1.get(card.context))
            card.strokeWidth = card.resolveDimen(R.dimen.pixel_2dp)
        } else {
            highlightAnimator.cancel()
            background = null
            card.setStrokeColor(MNColor.black_alpha0.get(card.context))
            card.strokeWidth = card.resolveDimen(R.dimen.pixel_0dp)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A cancelled or never-started animator is not paused, so a tile without a highlight stays
        // unpulsed on reattach.
        if (highlightAnimator.isPaused) {
            highlightAnimator.resume()
        }
    }

    override fun onDetachedFromWindow() {
        if (highlightAnimator.isRunning) {
            // Pausing keeps the current position, so the pulse continues from there when the view
            // is reattached.
            highlightAnimator.pause()
        }
        super.onDetachedFromWindow()
    }

    // The mic-off icon appears only when muted. Padding is reapplied to 4dp on every call whether
    // or not the icon is present.
    fun toggleMute(isMuted: Boolean) {
        if (isMuted) {
            nameTag.setIcon(R.drawable.microphone_off_24)
        } else {
            nameTag.clearIcon()
        }
        nameTag.alterAllPaddingRes(R.dimen.pixel_4dp)
    }

    companion object {
        /**
         * Used when the flag is off or the microphone preference has never been stored.
         */
        const val MICROPHONE_ENABLED_DEFAULT_VALUE = true
        const val CAMERA_PREVIEW_DEFAULT_VALUE = true
    }
}
