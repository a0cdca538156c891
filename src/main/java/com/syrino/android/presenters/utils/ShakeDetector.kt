package com.syrino.android.presenters.utils

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import kotlin.math.sqrt

/**
 * Tells [listener] when the device is shaken, counting the shakes of one burst, so the listener
 * can react only to repeated shaking. Register it with a [SensorManager] for
 * [Sensor.TYPE_ACCELEROMETER].
 */
class ShakeDetector(private val listener: OnShakeListener) : SensorEventListener
{
    /** Receives the number of shakes so far in the current burst (1 for the first). */
    fun interface OnShakeListener
    {
        fun onShake(count: Int)
    }

    // -1 until the first shake.
    private var lastShakeAt = -1L
    private var shakeCount = 0

    override fun onSensorChanged(event: SensorEvent)
    {
        if (event.sensor?.type != Sensor.TYPE_ACCELEROMETER) return

        // Acceleration in units of gravity; a device at rest reads about 1.
        val x = event.values[0] / SensorManager.GRAVITY_EARTH
        val y = event.values[1] / SensorManager.GRAVITY_EARTH
        val z = event.values[2] / SensorManager.GRAVITY_EARTH
        if (sqrt(x * x + y * y + z * z) < SHAKE_THRESHOLD_GRAVITY) return

        val now = SystemClock.elapsedRealtime()
        // One shake moves the device back and forth, giving several strong readings in a row;
        // those count once.
        if (lastShakeAt >= 0 && now - lastShakeAt < SHAKE_SLOP_MILLIS) return
        // A pause ends the burst, and the next shake starts a new count.
        if (lastShakeAt < 0 || now - lastShakeAt > SHAKE_COUNT_RESET_MILLIS) shakeCount = 0

        lastShakeAt = now
        shakeCount++
        listener.onShake(shakeCount)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    private companion object
    {
        const val SHAKE_THRESHOLD_GRAVITY = 2.7f
        const val SHAKE_SLOP_MILLIS = 500L
        const val SHAKE_COUNT_RESET_MILLIS = 3000L
    }
}
