/*
 * The use case is one suspend operator, so callers write getQuestions(); the Impl forwards each
 * call to AboutMeServiceImpl.
 */
package com.syrino.android.features.aboutmegenerator.usecases

import com.syrino.android.data.json.AboutMeSuggestionData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl

/** What the assistant offers to start the member's About Me. */
fun interface GetAboutMeQuestions
{
    suspend operator fun invoke(): SimpleResult<List<AboutMeSuggestionData>>
}

class GetAboutMeQuestionsImpl(private val service: AboutMeServiceImpl) : GetAboutMeQuestions
{
    // The service's SimpleResult is returned unchanged, failures included.
    override suspend fun invoke() = service.getQuestions()
}
