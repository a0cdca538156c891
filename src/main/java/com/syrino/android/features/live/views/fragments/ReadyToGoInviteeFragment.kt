/*
 * Shows a pre-join screen where an invitee previews their camera and sets media options before
 * joining a live broadcast as a speaker. The broadcast and the dismiss, success and error
 * callbacks go into the arguments Bundle through create and are read back by lazy properties.
 * onSetupComponents builds the title, the media setup composite, the camera preview and the join
 * button, and the composite's handlers drive one shared camera capture source.
 * updateBackgroundBlur sends that source's frames to the preview either directly or through two
 * blur processors. Capture starts when the preview is built and is stopped and released in
 * onDestroy; most settings are gated by one feature flag and seeded from shared preferences.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import android.widget.FrameLayout

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurConfiguration
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurVideoFrameProcessor
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.theme.LocalContrastMode
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.frontOrAny
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.UiViewPromotionSetupBody
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

import live.broadcast.ReadyToGoInviteeJoinConsumer
import java.io.Serializable

/**
 * Full-screen popup fragment that also implements DisableSpaceContext; it is forced to the light
 * contrast mode by the annotation.
 */
@LocalContrastMode(AppContrastMode.LIGHT)
class ReadyToGoInviteeFragment : FullComponentFragment(),
    DisableSpaceContext {
    /**
     * The setter ignores its value, so swipe-to-dismiss stays off and the screen is left only
     * through the title's dismiss action or the join flow.
     */
    override var canSwipeToDismiss: Boolean
        get() = false
        set(value) {}
    override fun isPopupNavigation(): Boolean =
        true

    /**
     * Each of these lazy properties reads the arguments Bundle on first access, using the keys
     * written by create, so the keys must match exactly; requireArguments throws if the fragment
     * was built without arguments.
     */
    val liveBroadcastModel by lazy { requireArguments().getSerializable("live_broadcast") as LiveBroadcast }
    private val onDismiss by lazy { requireArguments().getSerializable("dismiss") as MNAction }
    @Suppress("UNCHECKED_CAST")
    val onError by lazy { requireArguments().getSerializable("error") as MNConsumer<CommandError> }
    @Suppress("UNCHECKED_CAST")
    val onSuccess by lazy { requireArguments().getSerializable("success") as MNConsumer<ChimeMeetingData> }

    internal lateinit var cameraPreviewComponent : ViewComponent<LiveSpeakerView>
    lateinit var mediaSetupComponent: LiveBroadcastMediaSetupComposite
    private val joinSpeakerButton = LegacyButtonComponent(LegacyButtonModel())

    /**
     * A logger at LogLevel.OFF is shared by the capture source, its surface factory, both blur
     * processors and the preview render view.
     */
    private val logger = ConsoleLogger(LogLevel.OFF)
    /**
     * The same factory is passed to every GL user here: the capture source's surface factory, both
     * blur processors and the render view's init.
     */
    private val eglCoreFactory = DefaultEglCoreFactory()
    /**
     * Built when the fragment is constructed, using the application context; it produces no frames
     * until createCameraPreviewSurface sets a device and calls start.
     */
    val cameraCaptureSource = DefaultCameraCaptureSource(
        MBApplication.context,
        logger,
        DefaultSurfaceTextureCaptureSourceFactory(logger, eglCoreFactory)
    )

    private val blurProcessor = BackgroundBlurVideoFrameProcessor(
        logger,
        eglCoreFactory,
        MBApplication.context,
        BackgroundBlurConfiguration(12.5f)
    )

    /**
     * Used only as the second stage of the blurred chain, between blurProcessor and the preview.
     */
    private val blurOffProcessor = BackgroundBlurVideoFrameProcessor(
        logger,
        eglCoreFactory,
        MBApplication.context,
        BackgroundBlurConfiguration(0.0000001f) // Near-zero blur strength
    )

    @Suppress("SameParameterValue")
    fun updateBackgroundBlur(enabled: Boolean) {
        val space = Network.current()
        // With the flag off, the direct camera-to-preview sink added in createCameraPreviewSurface
        // is left as it is.
        if (!space.isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
            return
        }
        val video = cameraPreviewComponent.wrappedView.video

        // All three candidate sinks are first removed from the capture source, so each call leaves
        // exactly one route from the camera however often blur is toggled.
        cameraCaptureSource.removeVideoSink(video)
        cameraCaptureSource.removeVideoSink(blurProcessor)
        cameraCaptureSource.removeVideoSink(blurOffProcessor)
        if (enabled) {
            cameraCaptureSource.addVideoSink(blurProcessor)
            blurProcessor.addVideoSink(blurOffProcessor)
            blurOffProcessor.addVideoSink(cameraPreviewComponent.wrappedView.video)
        } else {
            cameraCaptureSource.addVideoSink(cameraPreviewComponent.wrappedView.video)
        }
    }

    /**
     * Teardown order: capture is stopped before its sinks are detached, the sinks and processors
     * are released before the capture source itself, and super.onDestroy runs last.
     */
    override fun onDestroy() {
        val video = cameraPreviewComponent.wrappedView.video
        cameraCaptureSource.stop()
        cameraCaptureSource.removeVideoSink(video)
        cameraCaptureSource.removeVideoSink(blurProcessor)
        cameraCaptureSource.removeVideoSink(blurOffProcessor)
        video.release()
        blurProcessor.release()
        blurOffProcessor.release()
        cameraCaptureSource.release()
        super.onDestroy()
    }

    /**
     * Builds the local preview view and starts capture. Width is height divided by the HD ratio,
     * truncated by toInt: for example a 300 px height over a ratio of 1.5 gives 200 px.
     */
    private fun createCameraPreviewSurface(cameraDevices: List<MediaDevice>): LiveSpeakerView {
        val height = resolveDimen(R.dimen.live_camera_preview_height)
        val width = (height / AspectRatio.HD.ratio).toInt()

        return LiveSpeakerView(requireContext()).apply {
            isLocalPreviewMode = true
            // The callback reaches mediaSetupComponent when it fires, not when it is set, so it
            // depends on onSetupComponents assigning the composite before the preview is built.
            onMicrophoneEnabledOrDisabled = MNConsumer { enabled -> mediaSetupComponent.enableMicMeter(enabled) }
            val cameraPreviewVideo = DefaultVideoRenderView(requireContext())
            cameraPreviewVideo.logger = this@ReadyToGoInviteeFragment.logger
            cameraPreviewVideo.init(eglCoreFactory)
            // The render view becomes the capture source's first sink; updateBackgroundBlur may
            // later move it behind the blur processors.
            cameraCaptureSource.addVideoSink(cameraPreviewVideo)
            cameraCaptureSource.device = cameraDevices.frontOrAny()
            // Mirroring is on only when the chosen device is a front camera; a null device gives
            // false.
            video.mirror = cameraCaptureSource.device?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
            cameraCaptureSource.start()
            initialize(
                cameraPreviewVideo,
                width,
                height,
            )
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            setBackgroundColor(ifDarkLight(MNColor.black, MNColor.semantic_placeholder))
        }
    }

    /**
     * Order matters here: the media composite is assigned before the preview is built, and
     * cameraPreviewComponent is assigned before updateBackgroundBlur reads it.
     */
    override fun onSetupComponents() {
        LivestreamDebugLog.toLivestreamDebug(
            liveBroadcastModel.liveSpace.id,
            UiViewPromotionSetupBody(),
        )

        TitleComponent(TitleModel().apply {
            setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            setPrimaryLeftAsDismiss { onDismiss.run() }
            toggleBottomDivider(false)
            setTitle(R.string.ready_to_go)
        }).attachToFragment(this)

        TextComponent(TextModel().apply {
            setText(R.string.camera)
            setStyle(
                TextStyle.TEXT_STYLE_TITLE_MEDIUM,
                MNColor.grey_1,
                MNColor.textPrimaryColor
            )
        }).apply {
            withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
        }.also { addBodyComponent(it) }

        // One device list feeds both the model's camera picker and the preview, so both start on
        // the same device chosen by frontOrAny.
        val cameraDevices = AppUtil.getCameraDevices()

        val mediaSetupModel = LiveBroadcastMediaSetupModel().apply {
            setThemeContext(liveBroadcastModel.parentSpace as Space)
            setAvailableCameras(cameraDevices)
            setSelectedCamera(cameraDevices.frontOrAny())
            setCameraMirrored(selectedCamera?.type == MediaDeviceType.VIDEO_FRONT_CAMERA)
            // Voice isolation defaults to true when no preference is stored; with the flag off it
            // is not set here at all.
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                setVoiceIsolation(
                    SharedPrefUtil.getBoolean(
                        SharedPrefsConfig.liveVoiceFocusEnabledKey,
                        true
                    )
                )
            }
            // Blur defaults to false, and with the flag off it is forced to false, which matches
            // updateBackgroundBlur doing nothing in that case.
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                setBlurBackground(
                    SharedPrefUtil.getBoolean(
                        SharedPrefsConfig.liveBackgroundBlurEnabledKey,
                        false,
                    )
                )
            } else {
                setBlurBackground(false)
            }
            // Switching camera changes the live capture device and resets mirroring from the new
            // device type, so a manual mirror choice is overwritten; a null camera gives no
            // mirroring.
            setOnCameraSelectedHandler { camera ->
                cameraCaptureSource.device = camera
                cameraPreviewComponent.wrappedView.video.mirror =
                    camera?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
            }
            setOnCameraMirrorChangedHandler { mirrored ->
                cameraPreviewComponent.wrappedView.video.mirror = mirrored
            }
            setOnBlurBackgroundChangedHandler { enabled ->
                updateBackgroundBlur(enabled)
            }
            // Voice isolation is the only choice this fragment writes back to preferences; blur
            // changes only rewire the sinks.
            setOnVoiceIsolationChangedHandler { enabled ->
                SharedPrefUtil.putBoolean(SharedPrefsConfig.liveVoiceFocusEnabledKey, enabled)
            }
        }

        LiveBroadcastMediaSetupComposite(mediaSetupModel)
            .apply {
                // The mic meter's starting state comes from the microphone preview preference,
                // which defaults to true.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    enableMicMeter(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveMicrophonePreviewEnabledKey, true))
                }
            }
            .apply {
                withTopMarginRes(R.dimen.pixel_8dp)
                withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
            }
            .also {
                addBodyComponent(it)
                mediaSetupComponent = it
            }

        // The preview goes in the header, not the body; with the flag on, its video view starts
        // hidden if the camera preview preference is false.
        ViewComponent(createCameraPreviewSurface(cameraDevices)).apply {
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                wrappedView.video.visible(
                    SharedPrefUtil.getBoolean(SharedPrefsConfig.liveCameraPreviewEnabledKey, true)
                )
            }
            withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
            withBottomMarginRes(R.dimen.ready_to_go_section_space_margin)
        }.also {
            addHeaderComponent(it)
            cameraPreviewComponent = it
        }

        // Applies the stored blur choice once at startup, after the preview exists, so the first
        // frames already follow the saved setting.
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
            updateBackgroundBlur(
                enabled = SharedPrefUtil.getBoolean(
                    SharedPrefsConfig.liveBackgroundBlurEnabledKey,
                    false,
                )
            )
        }

        addFooterComponent(DividerComponent.separator(
            R.dimen.pixel_2dp,
            ifDarkLight(MNColor.grey_7, MNColor.borderColor)
        ))

        // The button was built with a LegacyButtonModel in its initializer, so model is not null
        // here.
        joinSpeakerButton.model!!.apply {
            setThemeContext(liveBroadcastModel.parentSpace.theme)
            setTitle(R.string.join_speaker)
            // The join flow (stop the preview, save the media choices, join, then onSuccess or
            // onError) is ReadyToGoInviteeJoinConsumer's.
            setOnClickHandler { ReadyToGoInviteeJoinConsumer(this@ReadyToGoInviteeFragment, it, 0).accept(it) }
        }

        with(joinSpeakerButton) {
            setStyle(ButtonStyle.LIVE_BUTTON)
            withTopMarginRes(R.dimen.pixel_26dp)
            withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
            withBottomMarginRes(R.dimen.pixel_16dp)
        }

        addFooterComponent(joinSpeakerButton)
    }

    companion object {
        /**
         * Builds the fragment with its arguments. Each value is cast to Serializable before it
         * goes into the Bundle, so the broadcast and all three callbacks must be Serializable or
         * the cast throws; success and error default to no-op consumers.
         */
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData> = MNConsumer { },
            onError: MNConsumer<CommandError> = MNConsumer { },
        ): ReadyToGoInviteeFragment {
            val fragment = ReadyToGoInviteeFragment()
            // Reuses any Bundle already on the fragment and otherwise starts a new one, then
            // assigns it back.
            val arguments = fragment.arguments ?: Bundle()
            mapOf<String, Any>(
                "live_broadcast" to liveBroadcast,
                "dismiss" to onDismiss,
                "success" to onSuccess,
                "error" to onError,
            ).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
