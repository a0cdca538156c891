package com.google.android.gms.common.api

import android.content.Context

/**
 * Stand-in for Play services' API client (which connects to the Google Play services app, not on
 * this host): it only carries the context through which the location stand-in reads the
 * platform's location service.
 */
class GoogleApiClient(val context: Context)
