package com.syrino.android.features.debug

import android.view.View
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.onboarding.OnboardingTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import java.time.Duration
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class BugReporterTest : OnboardingTestBase()
{
    /** Shaking opens the bug filer from the fourth shake of a burst; its report reaches the API. */
    @Test
    fun shakingOpensTheBugFilerWhichSendsTheReport()
    {
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also(sensors::addSensor)
        val controller = launchSignedIn()
        settle()
        fun shake() = sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(30f, 0f, 0f)).build())
        // Readings closer than half a second are one shake.
        repeat(3) { shake(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) }
        assertFalse(FragmentNavigator.currentFragment is BugReporterFragment)
        shake()
        settle { FragmentNavigator.currentFragment is BugReporterFragment }
        type("What went wrong?", "Saving crashes")
        // Tapped twice before the answer: one report.
        val send = arrayListOf<View>().also { FragmentNavigator.currentFragment!!.requireView().findViewsWithText(it, "Send", View.FIND_VIEWS_WITH_TEXT) }.last()
        repeat(2) { generateSequence(send) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() }
        // The filer closes once the answer reaches the app, which comes after the stand-in has the report.
        settle { server.bugReports().isNotEmpty() && FragmentNavigator.currentFragment !is BugReporterFragment }
        assertEquals(listOf(1L to "Saving crashes"), server.bugReports())
        assertTrue(FragmentNavigator.currentFragment !is BugReporterFragment)
        controller.close()
        CurrentSession.clear()
    }
}
