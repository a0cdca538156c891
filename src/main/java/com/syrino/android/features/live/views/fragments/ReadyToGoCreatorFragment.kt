/*
 * Builds the creator's last screen before a live broadcast starts: a title editor, a parent-space
 * badge, camera and audio setup, record and notify options, a go-live button and an
 * engagement-boost usage row. create() packs a LiveBroadcast and three callbacks into the
 * fragment's arguments, and the UI handlers write the user's choices straight back onto that one
 * broadcast object. When the speaker-configuration feature flag is on, onSetupComponents also
 * starts a local camera preview. Its frames run from cameraCaptureSource either straight into the
 * preview video or through two chained blur processors, and updateVideoBlur switches between these
 * two paths. onResume fetches usage again on every resume, and onDestroy stops the camera and
 * frees the GL resources.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurConfiguration
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur.BackgroundBlurVideoFrameProcessor
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.theme.LocalContrastMode
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.frontOrAny
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.SpinnerView
import live.broadcast.ReadyToGoButtonConsumer
import java.io.Serializable
import live.broadcast.ReadyToGoCreatorCallback
import live.broadcast.ReadyToGoCreatorCallbacks

@LocalContrastMode(AppContrastMode.LIGHT)
class ReadyToGoCreatorFragment : FullComponentFragment(), DisableSpaceContext {

    /**
     * Reads the "live_broadcast" argument that create() stores. The cast throws if that argument
     * is absent, so the fragment must be built through create(). Because the value is lazy and
     * cached, every handler below mutates the same instance.
     */
    val broadcast: LiveBroadcast by lazy { arguments?.getSerializable("live_broadcast") as LiveBroadcast }

    /**
     * Assigned only in the feature-flag branch of onSetupComponents. Code that reads it, like
     * updateVideoBlur, must check the same flag first, or it will hit an uninitialized lateinit.
     */
    lateinit var cameraPreviewComponent: ViewComponent<*>
    /**
     * Footer spinner. onSetupComponents creates it hidden, onResume shows it while usage loads,
     * and the usage success callback hides it again.
     */
    lateinit var engagementBoostSpinner: ViewComponent<*>
    /**
     * Footer row holding the boost usage text and an arrow button. It starts gone and becomes
     * visible only after a successful usage fetch.
     */
    lateinit var engagementBoostContainer: HorizontalSplitContainerComponent
    lateinit var engagementBoostText: TextComponent
    /**
     * Footer spacer whose visibility follows the boost row: hidden at each resume and shown once
     * usage arrives.
     */
    lateinit var footerSpacer: DividerComponent
    /**
     * Like cameraPreviewComponent, this is set only when the speaker-configuration flag is on. The
     * else branch builds its composite without storing it here.
     */
    lateinit var mediaSetupComponent: LiveBroadcastMediaSetupComposite
    lateinit var recordLivestreamCheckboxComponent: CheckBoxComponent
    lateinit var notifyMembersCheckboxComponent: CheckBoxComponent

    /** Read lazily from arguments; a missing one falls back to ReadyToGoCreatorCallbacks' default. */
    val onDismiss: MNAction by lazy { ReadyToGoCreatorCallbacks(this, 0)() as MNAction }

    /**
     * The cast checks only the MNConsumer type. Because of type erasure, a wrong element type
     * would fail only when the consumer is called.
     */
    @Suppress("UNCHECKED_CAST")
    val onSuccess: MNConsumer<ChimeMeetingData> by lazy { ReadyToGoCreatorCallbacks(this, 2)() as MNConsumer<ChimeMeetingData> }

    /**
     * Same unchecked-cast pattern as onSuccess, typed for CommandError.
     */
    @Suppress("UNCHECKED_CAST")
    val onError: MNConsumer<CommandError> by lazy { ReadyToGoCreatorCallbacks(this, 1)() as MNConsumer<CommandError> }

    /**
     * One logger with LogLevel.OFF is handed to the capture source, both blur processors and the
     * preview render view.
     */
    private val logger = ConsoleLogger(LogLevel.OFF)
    /**
     * This single factory instance is passed to every GL user here: the capture source's texture
     * factory, both blur processors and the render view's init.
     */
    private val eglCoreFactory = DefaultEglCoreFactory()
    /**
     * Built when the fragment is constructed, using the application context rather than the
     * fragment's. It is started only in the flag branch of onSetupComponents, while onDestroy
     * stops it in every case.
     */
    val cameraCaptureSource: DefaultCameraCaptureSource =
        DefaultCameraCaptureSource(
            context = MBApplication.context,
            logger = logger,
            surfaceTextureCaptureSourceFactory = DefaultSurfaceTextureCaptureSourceFactory(
                logger,
                eglCoreFactory
            )
        )
    /**
     * Created eagerly with its own model. That is why onSetupComponents can dereference model!! on
     * it without a null check.
     */
    private val goLiveButton: LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())

    /**
     * First stage of the blur chain. When blur is on, it takes frames straight from
     * cameraCaptureSource.
     */
    private val blurProcessor = BackgroundBlurVideoFrameProcessor(
        logger,
        eglCoreFactory,
        MBApplication.context,
        BackgroundBlurConfiguration(12.5f)
    )

    /**
     * Second stage of the blur chain. It is fed by blurProcessor and passes its output to the
     * preview's video view.
     */
    private val secondaryBlurProcessor = BackgroundBlurVideoFrameProcessor(
        logger,
        eglCoreFactory,
        MBApplication.context,
        BackgroundBlurConfiguration(1e-7f)
    )

    /**
     * Set only in the flag branch, so it stays null otherwise. onDestroy's safe call then skips
     * the release.
     */
    private var previewRenderView: DefaultVideoRenderView? = null

    /**
     * Capture stops before the processors and render view are released, so the source is no longer
     * producing frames for sinks that are being torn down. super.onDestroy runs last, after this
     * fragment's resources are freed.
     */
    override fun onDestroy() {
        cameraCaptureSource.stop()
        blurProcessor.release()
        secondaryBlurProcessor.release()
        previewRenderView?.release()
        previewRenderView = null
        super.onDestroy()
    }

    /**
     * Does nothing when the flag is off, because mediaSetupComponent and cameraPreviewComponent
     * are only assigned under that flag. It also pushes the value into the media setup model, so
     * the initial call from onSetupComponents sets the toggle as well as the frame path.
     */
    fun updateVideoBlur(enabled: Boolean) {
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
            (mediaSetupComponent.model as LiveBroadcastMediaSetupModel).setBlurBackground(enabled)

            // The preview video and both processors are detached from the capture source before
            // reattaching. Toggling therefore replaces the source's sinks instead of stacking a
            // second path on top of the first.
            val video = (cameraPreviewComponent.wrappedView as LiveSpeakerView).video
            cameraCaptureSource.removeVideoSink(video)
            cameraCaptureSource.removeVideoSink(blurProcessor)
            cameraCaptureSource.removeVideoSink(secondaryBlurProcessor)

            // Example: enabled=true gives camera → blurProcessor → secondaryBlurProcessor →
            // preview video; enabled=false gives camera → preview video.
            if (enabled) {
                // Camera frames pass through both blur processors before reaching the preview
                cameraCaptureSource.addVideoSink(blurProcessor)
                blurProcessor.addVideoSink(secondaryBlurProcessor)
                secondaryBlurProcessor.addVideoSink((cameraPreviewComponent.wrappedView as LiveSpeakerView).video)
            } else {
                cameraCaptureSource.addVideoSink((cameraPreviewComponent.wrappedView as LiveSpeakerView).video)
            }
        }
    }

    /**
     * This runs on every resume, not just the first. The boost row and footer spacer are hidden
     * and the spinner shown until usage arrives. On error the spinner goes, the row stays hidden
     * and the footer spacer shows.
     */
    override fun onResume() {
        // The base class resumes first. Then the boost UI is reset to its loading state, because
        // this runs again after every return to the fragment.
        super.onResume()

        (engagementBoostContainer.model as HorizontalSplitContainerModel).gone()
        (engagementBoostSpinner.model as ViewComponentModel).show()

        (footerSpacer.model as DividerModel).gone()

        // The success lambda fills the template's "balance" placeholder with usage.balance; for
        // example, a balance of 3 puts "3" into the text. It then swaps the spinner for the row
        // and spacer. Failures go to ReadyToGoCreatorCallback with index 1.
        LiveSpace.getUsage(
            this,
            { usage ->
                engagementBoostText.model.setText(
                    StringUtil.buildDynamicString(
                        R.string.live_engagement_boosts_usage_template,
                        mapOf("balance" to "${usage.balance}")
                    )
                )

                (engagementBoostSpinner.model as ViewComponentModel).gone()

                (engagementBoostContainer.model as HorizontalSplitContainerModel).show()
                (footerSpacer.model as DividerModel).show()
            },
            ReadyToGoCreatorCallback(this, 1)
        )
    }

    /**
     * Components are added in this order: the title, then body items (name label, title editor,
     * badge, camera section, options), the camera preview as a header, and footer items
     * (separator, go-live button, spinner, boost row, spacer). The lateinit fields are assigned
     * along the way.
     */
    override fun onSetupComponents() {
        TitleModel().apply {
            setCustomStyle(MNColor.black_alpha0, true)
            // The title bar's left action calls the lazily read onDismiss callback.
            setPrimaryLeftAsDismiss { onDismiss.run() }
            toggleBottomDivider(false)
            setTitle(R.string.ready_to_go)
            TitleComponent(this).attachToFragment(this@ReadyToGoCreatorFragment)
        }

        TextModel().apply model@ {
            setText(R.string.livestream_name_label)
            setStyle(TextStyle.TEXT_STYLE_TITLE_MEDIUM, MNColor.grey_1, MNColor.textPrimaryColor)
            val component = TextComponent(this@model).apply {
                withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
            }
            addBodyComponent(component)
        }
        LegacyEditModel().apply {
            setClearButton()
            // Prefilled from the broadcast, with the input length capped by AppConfig's maximum
            // live title length and a visible counter.
            setInputText(broadcast.title)
            setShowInputLimit(true)
            setInputLimit(AppConfig.getMaximumLiveTitleLength())
            LegacyEditComponent(this).apply {
                setStyle(90)
                withTopMarginRes(R.dimen.pixel_8dp)
                withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
                addBodyComponent(this)
                // Every keystroke writes the title into the shared broadcast, so it always holds
                // the latest text when go live is pressed.
                setTextChangeHandler { title: String ->
                    broadcast.title = title
                }
            }
        }

        // The badge shows the parent space's avatar, name and active border color from its theme.
        val parentSpace = broadcast.parentSpace
        ViewComponent(
            BadgeView(viewContext).apply {
                setAvatarUrl(parentSpace.lightAvatarUrl)
                setLeftIconSizeOverride(24)
                setTitle(parentSpace.name)
                setRightBorderColor(parentSpace.theme.borderActiveColor)
                setSize(3)
                setFgColor(MNColor.grey_3.ifDarkLight( MNColor.textSecondaryColor))
                setBgColor(MNColor.grey_7.ifDarkLight(MNColor.semantic_placeholder))
            }
        ).apply {
            withTopMarginRes(R.dimen.pixel_neg_20dp)
            withRightMarginRes(R.dimen.pixel_72dp)
            withLeftMarginRes(R.dimen.ready_to_go_horizontal_margins)
            addBodyComponent(this)
        }

        TextModel().apply {
            setText(R.string.camera)
            setStyle(TextStyle.TEXT_STYLE_TITLE_MEDIUM, MNColor.grey_1, MNColor.textPrimaryColor)
            TextComponent(this).apply {
                withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
                withTopMarginRes(R.dimen.ready_to_go_section_space_margin)
                addBodyComponent(this)
            }
        }

        // Flag on: cameras come from AppUtil, the toggles start from SharedPrefUtil with defaults,
        // and a live camera preview with optional blur is built. Flag off: cameras and toggles
        // come from the broadcast itself, with no preview and no blur.
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
            // The camera list is fetched once and reused, so the model's selection and the capture
            // device both resolve through frontOrAny on the same list.
            val cameras = AppUtil.getCameraDevices()
            LiveBroadcastMediaSetupComposite(
                LiveBroadcastMediaSetupModel().apply {
                    themeContext = broadcast.parentSpace as Space
                    setAvailableCameras(cameras)
                    setSelectedCamera(cameras.frontOrAny())
                    // Mirroring defaults on only for a front camera. If frontOrAny falls back to a
                    // back camera, mirrored starts false.
                    setCameraMirrored(selectedCamera?.type == MediaDeviceType.VIDEO_FRONT_CAMERA)
                    if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                        // When a key is absent, voice isolation defaults to true and blur to
                        // false.
                        setVoiceIsolation(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveVoiceFocusEnabledKey, true))
                        setBlurBackground(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveBackgroundBlurEnabledKey, false))
                    } else {
                        setBlurBackground(false)
                    }
                    // The camera, mirror and voice handlers copy each change onto the broadcast.
                    // The blur handler only rewires the preview through updateVideoBlur.
                    setOnCameraSelectedHandler { camera -> broadcast.selectedCamera = camera }
                    setOnCameraMirrorChangedHandler { mirrored -> broadcast.isCameraMirrored = mirrored }
                    setOnBlurBackgroundChangedHandler { enabled ->
                        updateVideoBlur(enabled)
                    }
                    setOnVoiceIsolationChangedHandler { enabled ->
                        broadcast.isVoiceFocusEnabled = enabled
                    }
                }
            ).apply {
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    // The mic meter follows its stored preference and is on when the key is
                    // absent.
                    enableMicMeter(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveMicrophonePreviewEnabledKey, true))
                }

                withTopMarginRes(R.dimen.pixel_8dp)
                withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
                addBodyComponent(this)

                // Stored so updateVideoBlur can reach this composite's model.
                mediaSetupComponent = this
            }

            ViewComponent(
                LiveSpeakerView(requireContext()).apply {
                    val height = resolveDimen(R.dimen.live_camera_preview_height)
                    isLocalPreviewMode = true
                    // The stored value is inverted: enabled=true sets isMicMuted=false, and
                    // enabled=false sets it to true.
                    onMicrophoneEnabledOrDisabled = MNConsumer { enabled ->
                        broadcast.isMicMuted = !enabled
                    }
                    // The view is initialized with the shared EGL factory before it is added as a
                    // sink to the capture source.
                    val renderView = DefaultVideoRenderView(requireContext()).apply {
                        logger = this@ReadyToGoCreatorFragment.logger
                        init(this@ReadyToGoCreatorFragment.eglCoreFactory)
                    }
                    // Kept so onDestroy can release the render view.
                    previewRenderView = renderView

                    // The device is chosen before start(), so capture opens the front camera, or
                    // any camera if there is no front one. The preview mirroring is decided by the
                    // same front-camera test as the model at 251.
                    with(cameraCaptureSource) {
                        addVideoSink(renderView)
                        device = cameras.frontOrAny()
                        video.mirror = device?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
                        start()
                    }

                    // The preview height comes from the live_camera_preview_height dimension
                    // resolved above.
                    initialize(renderView, height = height)

                    layoutParams = FrameLayout.LayoutParams(
                        MATCH_PARENT,
                        WRAP_CONTENT
                    )
                    setBackgroundColor(MNColor.grey_1.ifDarkLight(MNColor.semantic_placeholder))
                }
            ).apply component@{
                // The video view's visibility follows the stored camera-preview preference, which
                // defaults to true. Capture keeps running either way.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    wrappedView.video.visible(
                        SharedPrefUtil.getBoolean(SharedPrefsConfig.liveCameraPreviewEnabledKey, true)
                    )
                }
                withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
                withBottomMarginRes(R.dimen.ready_to_go_section_space_margin)
                // This is added as a header component, unlike the body items around it.
                addHeaderComponent(this)

                // Must be assigned before the updateVideoBlur call below, which casts this
                // component's wrappedView and would otherwise hit an uninitialized lateinit.
                cameraPreviewComponent = this@component
            }

            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                // Applies the stored blur preference to the frame path. With the default of false,
                // the camera feeds the preview video directly.
                updateVideoBlur(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveBackgroundBlurEnabledKey, false))
            }

        } else {
            // Fallback path: the composite is seeded from the broadcast's own camera list and
            // toggles and is not stored in mediaSetupComponent.
            LiveBroadcastMediaSetupComposite(
                LiveBroadcastMediaSetupModel().apply {
                    themeContext = broadcast.parentSpace as Space
                    setAvailableCameras(broadcast.availableCameras)
                    setSelectedCamera(broadcast.availableCameras.frontOrAny())
                    setCameraMirrored(broadcast.isCameraMirrored)
                    setVoiceIsolation(broadcast.isVoiceFocusEnabled)
                    setOnCameraSelectedHandler { camera -> broadcast.selectedCamera = camera }
                    setOnCameraMirrorChangedHandler { mirrored -> broadcast.isCameraMirrored = mirrored }
                }
            ).apply {
                withTopMarginRes(R.dimen.pixel_8dp)
                withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
                addBodyComponent(this)
            }
        }

        TextModel().apply {
            setText(R.string.livestream_options)
            setStyle(TextStyle.TEXT_STYLE_TITLE_MEDIUM, MNColor.grey_1, MNColor.textPrimaryColor)
            TextComponent(this).apply {
                withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
                withTopMarginRes(R.dimen.ready_to_go_section_space_margin)
                addBodyComponent(this)
            }
        }

        // With the flag on, the checkbox starts from the stored preference (default true);
        // otherwise it starts from broadcast.shouldRecord. After that, each check change copies
        // isChecked onto the broadcast.
        CheckBoxModel().apply model@ {
            val spaceTheme = broadcast.parentSpace.theme

            setThemeContext(spaceTheme)
            setText(R.string.live_recording)
            toggleChecked(
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    SharedPrefUtil.getBoolean(SharedPrefsConfig.liveRecordLivestreamEnabledKey, true)
                } else {
                    broadcast.shouldRecord
                }
            )
            setTooltip(R.drawable.info_circle_24)
            setTooltipColor(MNColor.grey_4.ifDarkLight(MNColor.iconMutedColor))
            setTooltipSize(16)
            setOnCheckChangedListener { broadcast.shouldRecord = this@model.isChecked }
            // This tooltip text appears only when the flag is on, while the notify-members tooltip
            // below shows in every case.
            setTooltipClickListener { tv -> if(Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) tv.showTooltip(tv.context.getString(R.string.livestream_recording_info)) }
            setTextColorStyle(CheckBoxModel.TextColorStyle.GREY_1.ifDarkLight(CheckBoxModel.TextColorStyle.PRIMARY_TEXT))
            setColorStyle(CheckBoxModel.ColorStyle.SPACE)
            CheckBoxComponent(this)
                .apply {
                    withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
                    addBodyComponent(this)
                    recordLivestreamCheckboxComponent = this@apply
                }
        }

        // Same structure as the record checkbox, driven by the liveNotifyMembersEnabledKey
        // preference or broadcast.shouldNotifyMembers.
        CheckBoxModel().apply model@ {
            setThemeContext(broadcast.parentSpace.theme)
            setText(R.string.live_notify_members)
            toggleChecked(
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
                    SharedPrefUtil.getBoolean(SharedPrefsConfig.liveNotifyMembersEnabledKey, true)
                } else {
                    broadcast.shouldNotifyMembers
                }
            )
            setTooltip(R.drawable.info_circle_24)
            setTooltipColor(MNColor.grey_4.ifDarkLight(MNColor.iconMutedColor))
            setTooltipSize(16)
            setOnCheckChangedListener { broadcast.shouldNotifyMembers = this@model.isChecked }
            setTooltipClickListener { tv -> tv.showTooltip(resolveString(R.string.livestream_members_info)) }
            setTextColorStyle(CheckBoxModel.TextColorStyle.GREY_1.ifDarkLight(CheckBoxModel.TextColorStyle.PRIMARY_TEXT))
            setColorStyle(CheckBoxModel.ColorStyle.SPACE)
            CheckBoxComponent(this).apply {
                withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
                addBodyComponent(this)
                notifyMembersCheckboxComponent = this@apply
            }
        }

        // The separator is the first footer item and sits above the go-live button.
        addFooterComponent(DividerComponent.separator(R.dimen.pixel_2dp, MNColor.grey_7.ifDarkLight(MNColor.borderColor)))

        // model!! relies on the LegacyButtonModel passed when goLiveButton was constructed.
        goLiveButton.apply {
            model!!.apply {
                setThemeContext(broadcast.parentSpace.theme)
                setTitle(R.string.go_live_now)
                // ReadyToGoButtonConsumer saves the media choices and starts the broadcast; the
                // success and error callbacks passed to create() get the outcome.
                setOnClickHandler { ReadyToGoButtonConsumer(this@ReadyToGoCreatorFragment, it, 0).accept(it) }
            }
            setStyle(ButtonStyle.LIVE_BUTTON)
            withTopMarginRes(R.dimen.pixel_26dp)
            withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
            addFooterComponent(this)
        }

        // Created gone. onResume shows it and the usage success callback hides it.
        ViewComponent(
            context?.let { SpinnerView(it) }
        ).apply component@{
            (model as ViewComponentModel).gone()
            (wrappedView as SpinnerView).size = 16
            setHorizontalAlignment(1)
            withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
            addFooterComponent(this)
            engagementBoostSpinner = this@component
        }

        // Starts with the raw template. onResume's success callback replaces the text with the
        // filled-in balance.
        engagementBoostText = TextComponent.create(
            R.string.live_engagement_boosts_usage_template,
            TextStyle.TEXT_STYLE_5_GREY_3_REGULAR
        )

        // Hidden from the start so it never appears before onResume's usage fetch succeeds. Its
        // right-hand arrow button hands clicks to ReadyToGoCreatorCallback with index 3.
        HorizontalSplitContainerComponent(
            HorizontalSplitContainerModel().apply {
                setColumnWidth(312)
                gone()
            }
        ).apply {
            setVerticalAlignment(1)
            setLeftComponent(engagementBoostText)

            setRightComponent(
                LegacyButtonComponent(
                    LegacyButtonModel().apply {
                        setThemeContext(broadcast.parentSpace.theme)
                        setSize(1)
                        setIconRes(R.drawable.arrow_tip_forward)
                        setIconSize(16)
                        setOnClickHandler { ReadyToGoCreatorCallback(this@ReadyToGoCreatorFragment, 3).accept(it) }
                    }
                ).apply {
                    withHorizontalPaddingRes(R.dimen.pixel_8dp)
                    setStyle(ButtonStyle.TEXT_SPACE)
                }
            )

            withTopMarginRes(R.dimen.pixel_6dp)
            withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins)
            addFooterComponent(this@apply)
            engagementBoostContainer = this@apply
        }

        // Added last in the footer. Its visibility is toggled together with the boost row in
        // onResume.
        footerSpacer = DividerComponent.spaceDivider(R.dimen.pixel_36dp).apply {
            addFooterComponent(this)
        }
    }

    companion object {
        /**
         * Each of the four values is cast to Serializable before being stored, so any broadcast or
         * callback passed in must be Serializable, or the cast throws here. onSuccess and onError
         * default to consumers that do nothing.
         */
        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess : MNConsumer<ChimeMeetingData> = MNConsumer { },
            onError : MNConsumer<CommandError> = MNConsumer { }
        ) : ReadyToGoCreatorFragment
        {
            val fragment = ReadyToGoCreatorFragment()
            // A newly constructed fragment normally has no arguments yet, so a new Bundle is used.
            // Its keys must match the ones the lazy properties read.
            val args = fragment.arguments ?: Bundle()

            args.apply {
                mapOf(
                    "live_broadcast" to liveBroadcast,
                    "dismiss" to onDismiss,
                    "success" to onSuccess,
                    "error" to onError
                ).forEach { (key, value) ->
                    putSerializable(key, value as Serializable)
                }
            }
            fragment.arguments = args

            return fragment
        }
    }
}
