package com.syrino.android.features.profile.service

import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData

/** Place names matching a search query, from the API. */
class LocationServiceImpl
{
    suspend fun fetchLocations(query: String): Result<ListData<String>> = NetworkPresenter.getLocations(null, query)
}
