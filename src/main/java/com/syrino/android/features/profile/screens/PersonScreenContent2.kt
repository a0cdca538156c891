/*
 * Bundles everything PersonScreen needs: the user id, toolbar and scroll state, the person,
 * supplemental, similarities and follow-button states, the self flag and a back action. It passes
 * them on unchanged when invoked.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState

/**
 * The values are captured at construction and are read-only, so showing new state needs a new
 * instance.
 */
class PersonScreenContent2(
    val userId: Long,
    val toolbarState: CollapsingToolbarLayoutState,
    val personState: PersonState,
    val supplementalState: SupplementalDataState,
    val similaritiesState: SimilaritiesState,
    val followButtonState: FollowButtonState,
    val isSelf: Boolean,
    val scrollState: ScrollState,
    val onBack: () -> Unit
) {

    /**
     * Adds no layout of its own; the whole screen comes from PersonScreen.
     */
    @Composable
    operator fun invoke() {
        PersonScreen(
            userId = userId,
            toolbarState = toolbarState,
            personState = personState,
            supplementalState = supplementalState,
            similaritiesState = similaritiesState,
            followButtonState = followButtonState,
            isSelf = isSelf,
            scrollState = scrollState,
            onBack = onBack
        )
    }
}
