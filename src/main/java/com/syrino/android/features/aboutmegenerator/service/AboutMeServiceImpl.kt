/*
 * Fetches the about-me questions and turns the network result into a SimpleResult.
 */
package com.syrino.android.features.aboutmegenerator.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AboutMeSuggestionData
import com.syrino.android.data.result.SimpleResult

/** The about-me assistant's server side. */
class AboutMeServiceImpl
{
    // Success carries the response's items; a CommandError failure passes through as it is, and
    // any other throwable is wrapped in a new CommandError keeping its message and itself as
    // cause.
    suspend fun getQuestions(): SimpleResult<List<AboutMeSuggestionData>> =
        NetworkPresenter.getAboutMeQuestions(null).fold(
            { SimpleResult.Success(it.items) },
            { SimpleResult.Failure(it as? CommandError ?: CommandError(it.message, cause = it)) },
        )
}
