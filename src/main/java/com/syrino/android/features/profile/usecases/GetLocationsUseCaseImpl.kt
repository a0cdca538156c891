package com.syrino.android.features.profile.usecases

import com.syrino.android.features.profile.service.LocationServiceImpl

/** The place names matching [query], for the location picker. */
class GetLocationsUseCaseImpl(private val service: LocationServiceImpl)
{
    suspend operator fun invoke(query: String): Result<List<String>> = service.fetchLocations(query).map { it.items }
}
