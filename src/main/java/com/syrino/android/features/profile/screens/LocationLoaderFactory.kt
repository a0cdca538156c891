/*
 * Builds a new LocationLoader on each call, with a cache size of 100 and a use case backed by a
 * new LocationServiceImpl, so callers never share these instances.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.features.profile.service.LocationServiceImpl
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl

object LocationLoaderFactory : () -> LocationLoader {
    override fun invoke(): LocationLoader {
        return LocationLoader(
            cacheSize = 100,
            getLocationsUseCase = GetLocationsUseCaseImpl(LocationServiceImpl())
        )
    }
}
