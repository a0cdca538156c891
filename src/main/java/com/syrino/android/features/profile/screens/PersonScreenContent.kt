/*
 * Renders the person screen's collapsing-toolbar body from the current PersonState. Empty starts
 * the load, Loading shows a blank box, Error offers a retry button and Success draws the full
 * Person content. Actions are started in the caller's coroutine scope rather than one owned here.
 * The load on Empty is a LaunchedEffect keyed on personId. It runs once per composition of that
 * branch, and Compose cancels and restarts it if personId changes while the state is still Empty.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutScope
import kotlinx.coroutines.CoroutineScope

// Collapsing toolbar content of the person screen for each person state.
class PersonScreenContent(
    val state: PersonState,
    val personId: Long,
    val scrollState: ScrollState,
    val supplementalData: SupplementalDataState,
    val similarities: SimilaritiesState,
    val followButtonState: FollowButtonState,
    val showFollowButton: Boolean,
    val scope: CoroutineScope,
    val onLoaded: () -> Unit,
) {

    /**
     * Must be called inside the collapsing toolbar layout, since Modifier.align below resolves
     * through the layoutScope receiver brought in by with.
     */
    @Composable
    operator fun invoke(
        layoutScope: CollapsingToolbarLayoutScope,
    ) {
        with(layoutScope) {
            // The local copy lets the when branches smart-cast state to Error and Success.
            val state = state

            when (state) {
                PersonState.Empty -> {
                    // The empty Box keeps the slot occupied while the load effect starts.
                    Box(Modifier)
                    // The block receives the caller's scope and onLoaded; recomposing with the
                    // same personId does not relaunch it.
                    LaunchedEffect(
                        personId,
                        block = LoadPersonEffect(scope, onLoaded, null) as suspend CoroutineScope.() -> Unit
                    )
                }
                // While loading, only a blank placeholder is drawn.
                PersonState.Loading -> Box(Modifier)
                is PersonState.Error -> {
                    // Retry uses PersonScreenLambda id 2, which launches PersonStateAction for
                    // this Error state in the caller's scope.
                    SimpleButtonComponent(
                        SimpleButtonModel(
                            text = stringResource(R.string.retry),
                            onClick = PersonScreenLambda(scope, state, 2) as () -> Unit
                        ),
                        SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
                        Modifier.align(Alignment.Center)
                    )
                }
                is PersonState.Success -> Person(
                    scrollState,
                    state,
                    supplementalData,
                    similarities,
                    followButtonState,
                    showFollowButton
                )
                else -> {}
            }
        }
    }
}
