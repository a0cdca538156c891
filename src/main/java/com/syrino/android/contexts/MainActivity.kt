package com.syrino.android.contexts

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.api.GoogleApiClient
import com.syrino.android.R
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.ShakeDetector

/**
 * The launcher activity: one container in which the app shows its screens, the first of them the
 * main screen ([MainContainerFragment]) with the signed-in member's tabs.
 */
class MainActivity : FragmentActivity()
{
    /** The location services' client, through which the last known location is read. */
    val googleApiClient: GoogleApiClient? = GoogleApiClient(this)

    // More than three shakes in a burst open the bug filer (as CallbackDispatcher.onShake does).
    private val shakeDetector = ShakeDetector { if (it > 3) showBugFiler() }

    private val sensors get() = getSystemService(SensorManager::class.java)

    fun showBugFiler() = BugReporterFragment().show()

    override fun onResume()
    {
        super.onResume()
        sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { sensors.registerListener(shakeDetector, it, SensorManager.SENSOR_DELAY_UI) }
    }

    override fun onPause()
    {
        sensors.unregisterListener(shakeDetector)
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IN_NETWORK_KEY, Network.current().isValid())
        outState.putSerializable(NEW_NETWORK_KEY, ExternalOnboarding.newNetwork)
    }

    override fun onCreate(restoredState: Bundle?)
    {
        // A process started anew (the last one ended in the background) holds no member: the
        // screens of a member's last one are not brought back without one; the app starts afresh.
        val savedInstanceState = restoredState?.takeUnless { it.getBoolean(IN_NETWORK_KEY) && !Network.current().isValid() }
        super.onCreate(savedInstanceState)
        // A network being created goes on with the creation's brought-back steps.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        if (ExternalOnboarding.newNetwork == null) ExternalOnboarding.newNetwork = savedInstanceState?.getSerializable(NEW_NETWORK_KEY) as? Pair<String, Long>
        MBApplication.mainActivity = this
        setContentView(R.layout.activity_main)
        FragmentNavigator.attach(this, R.id.main_container)

        // A recreated activity gets its screens back from the framework; only a fresh start
        // shows the main screen, opening the link the app was started with, if any. A member in
        // no network yet (signed out) starts at onboarding's chooser instead.
        if (savedInstanceState == null)
            if (Network.current().isValid())
            {
                // A network looked at from Switch Network and left (the app closed on its
                // screens) is not being joined in the network the app opens in.
                AppSession.intermediateNetwork = null
                // Nor is the chat list kept from the app's last run: it loads afresh.
                Conversations.reset()
                FragmentNavigator.showFragment(MainContainerFragment.create(intent?.dataString))
            }
            else ExternalOnboarding.navigator.beginChooser()

        // A signed-in member's device registers for push, and their settings load.
        if (Network.current().isValid()) App.beginMemberSession()

        // Back goes to the navigator, which closes the top screen (or lets it hold back); at the
        // root it declines, and back does what it does for any activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true)
        {
            override fun handleOnBackPressed()
            {
                if (FragmentNavigator.handleBackPressed()) return
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })
    }

    private companion object
    {
        const val IN_NETWORK_KEY = "main_in_network"
        const val NEW_NETWORK_KEY = "main_new_network"
    }
}
