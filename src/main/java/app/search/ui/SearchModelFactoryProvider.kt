/*
 * Builds a factory for the search fragment's model from Space and a highlighted-hashtags use case
 * on a hashtags service. Each call creates a new factory and a new service.
 */
package app.search.ui

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCaseImpl
import com.syrino.android.features.search.viewmodel.SearchFragmentModel

object SearchModelFactoryProvider : Function0<SearchFragmentModel.Factory> {

    override fun invoke(): SearchFragmentModel.Factory {
        return SearchFragmentModel.Factory(
            Space,
            GetHighlightedHashtagsUseCaseImpl(HashtagsServiceImpl())
        )
    }
}
