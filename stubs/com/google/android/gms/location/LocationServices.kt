package com.google.android.gms.location

import android.location.Location
import android.location.LocationManager
import com.google.android.gms.common.api.GoogleApiClient

/**
 * Stand-in for Play services' fused location provider (served by the Google Play services app, not
 * on this host), answering from the platform's [LocationManager] instead.
 */
object LocationServices
{
    @JvmField
    val FusedLocationApi = FusedLocationProviderApi()
}

class FusedLocationProviderApi
{
    /** The newest last known fix among the enabled providers, or null (needs location permission). */
    fun getLastLocation(client: GoogleApiClient): Location?
    {
        val manager = client.context.getSystemService(LocationManager::class.java)
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }
}
