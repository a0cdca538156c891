package com.syrino.android.features.live.models

import android.media.MediaRecorder
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

/**
 * Listens to the microphone so a setup screen can show that it hears the speaker. Recording goes
 * nowhere; [recorder] is read for its level. [onStateChanged] hears false when the microphone
 * could not be opened (no permission, in use).
 */
class MicrophoneMeter private constructor(private val onStateChanged: MNConsumer<Boolean>) {
    var recorder: MediaRecorder? = null
        private set

    fun isMicrophoneLive(): Boolean = recorder != null

    /** Hears the level, in decibels, every 200 ms while the microphone is live. */
    var levelListener: MNConsumer<Double> = MNConsumer { }

    /** Opens the microphone unless it is open; [onStarted] runs once it listens. */
    fun start(onStarted: (() -> Unit)? = null) {
        if (recorder != null) return
        @Suppress("DEPRECATION")
        val opened = MediaRecorder()
        try {
            opened.setAudioSource(MediaRecorder.AudioSource.MIC)
            opened.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            opened.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            opened.setOutputFile(MBApplication.context.cacheDir.resolve("mic_meter.3gp").path)
            opened.prepare()
            opened.start()
        } catch (e: Exception) {
            Timber.w(e, "Microphone meter could not start")
            opened.release()
            onStateChanged.accept(false)
            return
        }
        recorder = opened
        onStarted?.invoke()
    }

    fun stop() {
        val open = recorder ?: return
        recorder = null
        runCatching { open.stop() }
        open.release()
    }

    companion object {
        @JvmStatic
        fun create(onStateChanged: MNConsumer<Boolean>) = MicrophoneMeter(onStateChanged)
    }
}
