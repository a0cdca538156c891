/*
 * Draws the badges part of a profile: a section title from the badges string resource, a themed
 * vertical gap, then a badge bar for one person. The coroutine scope and the person are kept only
 * to build the bar's click and dismiss handlers.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.badgebar.BadgeBarComponent
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel
import kotlinx.coroutines.CoroutineScope

/**
 * Each invocation builds fresh click and dismiss handlers from the same person and scope.
 */
class BadgesSection(
    val model: BadgeBarModel,
    val coroutineScope: CoroutineScope,
    val person: Person
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        SectionTitle(title = MNString.fromStringRes(R.string.badges))
        Spacer(modifier = Modifier.height(MNTheme.spaces.spacing050))

        // Dismissing the bar runs PersonScopeAction mode 0 in the given coroutine scope for this
        // person, while clicks go to this person's BadgeClickListener.
        BadgeBarComponent(
            model = model.copy(
                title = model.title
            ),
            onClick = BadgeClickListener(person),
            onDismiss = PersonScopeAction(coroutineScope, person, 0)
        )
    }
}
