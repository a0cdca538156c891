/*
 * Draws the optional extra sections of a profile inside a column: an ambassador badge, the person
 * who referred them and a list of their referrals. Each section appears only when its input calls
 * for it, so with isAmbassador false, no referrer and an empty list, nothing is drawn. Clicking a
 * tag hands off to an action object for a network invite, the referrer, or a see-more list of
 * referrals.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.syrino.android.R
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.isNotNullNorEmpty
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.tag.TagComponent
import com.syrino.android.ui.compose.components.tag.TagModel
import com.syrino.android.ui.compose.components.tag.TagSize

@Composable
fun ColumnScope.SupplementalDataComposable(
    isAmbassador: Boolean,
    person: Person,
    referrer: PersonThinData?,
    referrals: List<Person>,
) {
    // The medal image and name come from the person's ambassador level; onClick is null instead of
    // NetworkInviteAction when the current user cannot send network invites.
    if (isAmbassador) {
        SectionTitle(MNString.fromStringRes(R.string.ambassador_badge))
        TagComponent(
            model = TagModel(
                size = TagSize.Large,
                icon = UrlImage(
                    url = person.ambassadorLevel.medalImageUrl,
                    scale = ImageScale.FIT,
                    aspectRatio = AspectRatio.SQUARE,
                    contentDescription = MNString.EMPTY,
                ),
                text = person.ambassadorLevel.name.toMNString(),
            ),
            onClick = if (!User.current().canNetworkInvite()) null else NetworkInviteAction
        )
    }

    // The avatar comes from referrer, but the shown name comes from person.referredByUser, whose
    // !! throws if it is null while referrer passes this check.
    if (referrer.isNotNullNorEmpty()) {
        SectionTitle(MNString.fromStringRes(R.string.referred_by))
        Spacer(Modifier.height(MNTheme.spaces.spacing050))
        TagComponent(
            model = TagModel(
                size = TagSize.Large,
                icon = UrlImage(
                    url = referrer!!.avatarUrl,
                    scale = ImageScale.FIT,
                    aspectRatio = AspectRatio.SQUARE,
                    contentDescription = MNString.EMPTY,
                ),
                text = person.referredByUser!!.fullName.toMNString(),
            ),
            onClick = ReferrerClickAction(referrer)
        )
    }

    // The flow row gets the full list. With 51 or more referrals (say 60), a see-more tag is added
    // below it; with 50 or fewer, only the row is shown.
    if (referrals.isNotEmpty()) {
        FlowRowWithTitle(
            title = MNString.fromStringRes(R.string.ambassador_referrals),
            data = referrals
        )

        // See more
        if (referrals.size >= 51) {
            Spacer(Modifier.height(MNTheme.spaces.spacing100))
            // The title is resolved to a plain string here, in composable context, and passed with
            // the person to SeeMoreReferralsAction.
            val referralsTitle = stringResource(R.string.ambassador_referrals)
            TagComponent(
                model = TagModel(
                    size = TagSize.Large,
                    text = MNString.fromStringRes(R.string.see_more),
                ),
                onClick = SeeMoreReferralsAction(person, referralsTitle, 0)
            )
        }
    }
}
