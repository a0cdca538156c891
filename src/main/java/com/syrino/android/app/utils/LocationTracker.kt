package com.syrino.android.app.utils

import android.location.Location

/**
 * The device's last known location, kept for the features that suggest nearby places. It is
 * stored whenever the app reads it from the location services, and stays null until then (or
 * when the member has not allowed location).
 */
object LocationTracker
{
    // Written from location callbacks and read from screens, possibly on different threads.
    @Volatile
    @JvmStatic
    var lastLocation: Location? = null
}
