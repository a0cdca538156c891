/*
 * Renders PersonScreen with fixed sample data for a preview: a loaded previewPerson, supplemental
 * data still loading, no similarities and a not-followed button. Every callback is an empty
 * lambda, and the profile is shown as another user's.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.components.collapsingtoolbar.rememberCollapsingToolbarLayoutState

object PersonScreenPreview {
    @Composable
    operator fun invoke() {
        // The remember calls keep toolbar and scroll state across recompositions of the preview.
        PersonScreen(
            userId = 1L,
            toolbarState = rememberCollapsingToolbarLayoutState(),
            personState = PersonState.Success(
                previewPerson, { }
            ),
            supplementalState = SupplementalDataState.Loading,
            similaritiesState = SimilaritiesState.Empty({ }),
            followButtonState = FollowButtonState.NotFollowing({ }),
            isSelf = false,
            scrollState = rememberScrollState(),
            onBack = { }
        )
    }
}
