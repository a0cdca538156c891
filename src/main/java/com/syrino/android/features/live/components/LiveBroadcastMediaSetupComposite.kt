/*
 * Builds the media setup panel for a live broadcast from child components added in order. The
 * order is a camera dropdown, a mirror-video checkbox, a blur checkbox when the
 * speaker-configuration flag is on, a microphone title, an input-level row, and a voice-isolation
 * checkbox under the same flag. User choices are forwarded to callbacks on
 * LiveBroadcastMediaSetupModel. The microphone meter is started on attach when audio permission is
 * granted (and, under the flag, when the stored preview preference allows it) and stopped on
 * detach. enableMicMeter starts or stops the meter together with the level bar.
 */
package com.syrino.android.features.live.components

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.live.models.MicrophoneMeter
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class LiveBroadcastMediaSetupComposite(
    model: LiveBroadcastMediaSetupModel
) : BaseCompositeComponent<LiveBroadcastMediaSetupComposite, LiveBroadcastMediaSetupModel>(model) {

    // region Components
    private val mirrorVideoCheckBox = CheckBoxComponent(
        CheckBoxModel()
            .setText(R.string.mirror_video)
            .setTextColorStyle(ifDarkLight(CheckBoxModel.TextColorStyle.GREY_1, CheckBoxModel.TextColorStyle.PRIMARY_TEXT))
            .setColorStyle(CheckBoxModel.ColorStyle.SPACE)
    )

    private val blurBackgroundCheckBox = CheckBoxComponent(
        CheckBoxModel()
            .setText(R.string.blur_background)
            .setTextColorStyle(ifDarkLight(CheckBoxModel.TextColorStyle.GREY_1, CheckBoxModel.TextColorStyle.PRIMARY_TEXT))
            .setColorStyle(CheckBoxModel.ColorStyle.SPACE)
    )

    private val voiceIsolationCheckBox = CheckBoxComponent(
        CheckBoxModel()
            .setText(R.string.voice_isolation)
            .setTextColorStyle(ifDarkLight(CheckBoxModel.TextColorStyle.GREY_1, CheckBoxModel.TextColorStyle.PRIMARY_TEXT))
            .setColorStyle(CheckBoxModel.ColorStyle.SPACE)
    )


    /**
     * The callback given to create receives an enabled flag and forwards it to enableMicMeter.
     */
    private val microphoneMeter = MicrophoneMeter.create { isEnabled ->
        enableMicMeter(isEnabled)
    }

    private val inputLevelText = TextComponent.create(R.string.input_level, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM)

    private val levelBar = ProgressBarComponent(
        ProgressBarModel().also {
            it.progressColor = ifDarkLight(MNColor.color_5, MNColor.iconSuccessColor)
            it.backgroundColor = ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
        }
    )

    /**
     * The row puts the input-level label on the left and the level bar on the right, with 310
     * passed to setColumnWidth, plus top and right margins.
     */
    private val splitContainer = HorizontalSplitContainerComponent(
        HorizontalSplitContainerModel().apply { setColumnWidth(310) }
    ).also { container ->
        container.setLeftComponent(inputLevelText)
        container.setRightComponent(levelBar)
        container.setVerticalAlignment(1)
        container.setLeftComponent(inputLevelText)
        container.withTopMarginRes(R.dimen.pixel_8dp)
        container.withRightMarginRes(R.dimen.pixel_32dp)
    }
    //endregion

    fun isMicMeterActive() = microphoneMeter.isMicrophoneLive()

    /**
     * Enabling starts the meter and sets the bar to 10. Disabling sets the bar to 0 and then stops
     * the meter. No other progress value is written here.
     */
    fun enableMicMeter(isEnabled: Boolean) {
        val progressComponent = levelBar
        val progressModel = progressComponent.model as ProgressBarModel

        if (isEnabled) {
            microphoneMeter.start()
            progressModel.currentProgress = 10
        } else {
            progressModel.currentProgress = 0
            microphoneMeter.stop()
        }
    }

    override fun onSetupComponents() {
        // Entries and the initial selection come from the model. The listener forwards only
        // selections with didUserSelect set, so programmatic selection changes never reach
        // onSelectCamera.
        val availableCameras = DropdownModel<Camera>().apply {
            style = DropdownStyle.LIVE_BROADCAST
            entries.addAll(model.availableCameras)
            selectedItem = model.selectedCamera
            onSelectedItemListener = { selected, didUserSelect ->
                if (didUserSelect) model.onSelectCamera.invoke(selected)
            }
        }

        addComponent(
            DropdownComponent(availableCameras).also {
                // Each camera is rendered by its displayName.
                it.setCustomDataRenderer { _, item -> item.displayName }
            }
        )

        // Mirror video
        model.apply {
            (mirrorVideoCheckBox.model as CheckBoxModel).also { checkBox ->
                checkBox.setThemeContext(themeContext)
                // The checked state is taken from isCameraMirrored before the listener is
                // attached. Each later change calls toggleCameraMirrored with the new value.
                checkBox.toggleChecked(isCameraMirrored)
                checkBox.setOnCheckChangedListener { isChecked ->
                    toggleCameraMirrored(isChecked)
                }
            }
        }.also {
            addComponent(mirrorVideoCheckBox)
        }

        // Blur background
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
            model.apply {
                (blurBackgroundCheckBox.model as CheckBoxModel).also { checkBox ->
                    checkBox.setThemeContext(themeContext)
                    // Same pattern as the mirror checkbox, seeded from isBlurBackground and
                    // forwarding to toggleBlurBackground. The checkbox is added only when the flag
                    // is on.
                    checkBox.toggleChecked(isBlurBackground)
                    checkBox.setOnCheckChangedListener { isChecked ->
                        toggleBlurBackground(isChecked)
                    }
                }
            }.also {
                addComponent(blurBackgroundCheckBox)
            }
        }

        // Microphone
        TextComponent(
            TextModel().apply {
                setText(R.string.microphone)
                // The title style takes two colors, chosen by theme like the other components
                // here.
                setStyle(TextStyle.TEXT_STYLE_TITLE_MEDIUM, MNColor.grey_1, MNColor.textPrimaryColor)
            }
        ).let { microphone ->
            microphone.withTopMarginRes(R.dimen.ready_to_go_section_space_margin)
            addComponent(microphone)
        }

        // Mic meter
        addComponent(splitContainer)

        // Voice isolation
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)) {
            model.apply {
                (voiceIsolationCheckBox.model as CheckBoxModel).also { checkBox ->
                    checkBox.setThemeContext(themeContext)
                    // Seeded from isVoiceIsolation and forwarding changes to toggleVoiceIsolation.
                    // Like blur, it exists in the panel only under the feature flag.
                    checkBox.toggleChecked(isVoiceIsolation)
                    checkBox.setOnCheckChangedListener { isChecked ->
                        toggleVoiceIsolation(isChecked)
                    }
                }
            }.also {
                addComponent(voiceIsolationCheckBox)
            }
        }
    }

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()

        // The same speaker-configuration flag that gates the blur and voice-isolation checkboxes
        // also decides whether the stored preview preference is consulted.
        val isVoiceIsolationToggleEnabled = Network.current()
            .isFeatureFlagEnabled(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)

        if (isVoiceIsolationToggleEnabled) {
            when {
                // Under the flag, the meter starts only with audio permission and the preference,
                // which defaults to true when unset. The start callback sets the level bar to 10.
                model.hasAudioPermission &&
                    SharedPrefUtil.getBoolean(SharedPrefsConfig.liveMicrophonePreviewEnabledKey, true) -> {
                    microphoneMeter.start {
                        (levelBar.model as ProgressBarModel).currentProgress = 10
                    }
                }
            }
        }
        else {
            when {
                // Without the flag, audio permission alone starts the meter.
                model.hasAudioPermission -> {
                    microphoneMeter.start {
                        (levelBar.model as ProgressBarModel).currentProgress = 10
                    }
                }
            }
        }
    }

    override fun onComponentViewDetached() {
        when {
            // Stops the meter whenever audio permission is granted, whatever the stored
            // preference, before the base class detaches.
            model.hasAudioPermission -> {
                microphoneMeter.stop()
            }
        }

        super.onComponentViewDetached()
    }

    override fun onPopulateView() { }

    override fun onRenderLayout() { }

    companion object
}
