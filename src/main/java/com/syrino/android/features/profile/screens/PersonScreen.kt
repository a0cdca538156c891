/*
 * Draws a member's profile page in Compose from load states that the caller owns. PersonScreen
 * puts a Back link (for other members only) and either a Retry button or PersonHeader in a
 * collapsing toolbar. Below it, and only once the person has loaded, a scrolling column shows
 * sections 0 to 3, a badge bar and the supplemental data. Badges, PersonInfo, PersonalLinks and
 * PersonExtras skip any part with nothing to show, so no title appears without its value. Taps
 * leave the page through AvatarImageAction, NavigateToSpaceCoroutine, EmbeddedLinkClick and the
 * follow state's toggle.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayout
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.tag.TagComponent
import com.syrino.android.ui.compose.components.tag.TagModel
import com.syrino.android.ui.compose.components.tag.TagSize
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import kotlinx.coroutines.launch

/**
 * A member's profile: a header that collapses as the sections under it scroll (avatar, name and
 * the follow or edit button; a Retry button when loading failed), then the sections of
 * [PersonSectionComposable] once the person has loaded.
 */
@Composable
fun PersonScreen(
    userId: Long,
    toolbarState: CollapsingToolbarLayoutState,
    personState: PersonState,
    supplementalState: SupplementalDataState,
    similaritiesState: SimilaritiesState,
    followButtonState: FollowButtonState,
    isSelf: Boolean,
    scrollState: ScrollState,
    onBack: () -> Unit,
) {
    // The toolbar slot is the header that collapses as the content below scrolls, driven by
    // toolbarState.
    CollapsingToolbarLayout(
        state = toolbarState,
        toolbar = {
            Column(Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing200)) {
                // The own profile has no Back link here; on anyone else's profile the link calls
                // onBack.
                if (!isSelf) TextComponent(TextModel(MNString.fromStringRes(R.string.back)), MNTheme.newTypography.labelLarge, onClick = onBack)
                // Any state other than Error or Success, such as still loading, leaves the toolbar
                // empty apart from the Back link.
                when (personState) {
                    is PersonState.Error -> SimpleButtonComponent(
                        SimpleButtonModel(text = stringResource(R.string.retry), onClick = personState.retry),
                        SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
                    )
                    is PersonState.Success -> PersonHeader(personState.person, followButtonState, isSelf)
                    else -> Unit
                }
            }
        },
    ) {
        // On loading or error the content slot stays empty, so the sections never see a person
        // that isn't loaded.
        if (personState is PersonState.Success) {
            Column(Modifier.fillMaxSize().verticalScroll(scrollState).padding(horizontal = MNTheme.spaces.spacing200)) {
                val person = personState.person
                // Sections are drawn in the fixed order 0, 1, 2, 3, and each
                // PersonSectionComposable is chosen by its number.
                for (section in 0..3) PersonSectionComposable(person, section)()
                val badges = person.badgeCustomField
                // The bar needs a custom badge field with at least one item, so a null field or an
                // empty list shows no bar. It is invoked with the column's scope, and
                // rememberCoroutineScope ties its work to this composition.
                if (badges != null && badges.items.isNotEmpty()) BadgesSection(badgeBarModel(badges), rememberCoroutineScope(), person)(this)
                // Supplemental data loads apart from the person, so the page shows first and this
                // part appears when that state succeeds. Its values are still read from the
                // person.
                if (supplementalState is SupplementalDataState.Success)
                    SupplementalDataComposable(person.isAmbassador, person, person.referredByUser, person.getReferredMembersList())
            }
        }
    }
}

/**
 * The header for a loaded member: cover, avatar, name, then the edit or follow button, and chat
 * where allowed.
 */
@Composable
private fun PersonHeader(person: Person, followButtonState: FollowButtonState, isSelf: Boolean) {
    // The cover, as on the legacy page.
    person.backgroundImage?.let { Image(it.asImageBitmap(), stringResource(R.string.cover_photo), Modifier.fillMaxWidth()) }
    // Tapping the 80 dp avatar runs the same AvatarImageAction as the legacy page's avatar tap.
    ImageComponent(ImageModel.simpleAvatarImageModel(person.avatarUrl), Modifier.size(80.dp).clickable(onClick = AvatarImageAction(person)))
    TextComponent(TextModel(person.fullName.toMNString()), MNTheme.newTypography.titleMedium)
    // The label is Edit profile for the own page, Following only in the Following state, and
    // Follow in every other follow state.
    val text = when {
        isSelf -> R.string.edit_profile
        followButtonState is FollowButtonState.Following -> R.string.following
        else -> R.string.follow
    }
    // On the own page, the button opens the editor through ProfileEditFragment.create, which picks
    // the legacy or new editor by the network's flag. On other pages it calls the follow state's
    // toggle.
    SimpleButtonComponent(
        SimpleButtonModel(
            text = stringResource(text),
            onClick = if (isSelf) { { ProfileEditFragment.create(ProfileEditScrollTarget.NONE).show() } } else followButtonState.toggle,
        ),
        SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
    )
    // Chat sits beside follow where the member may be messaged, as on the legacy page.
    if (person.canChatWithCurrentUser()) {
        // The screen's own: a member who left the page before the answer gets no chat.
        val lifecycleOwner = LocalLifecycleOwner.current
        // lifecycleOwner is read above during composition because a CompositionLocal can't be read
        // inside the onClick lambda.
        SimpleButtonComponent(
            SimpleButtonModel(text = stringResource(R.string.chat), onClick = { person.startPrivateChat(lifecycleOwner) }),
            SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
        )
    }
}

/** The bar of [badges], one avatar a badge; it marks that the list goes on when there are more. */
private fun badgeBarModel(badges: ListData<Segment>) = BadgeBarModel(
    TextModel(MNString.EMPTY),
    badges.items.map { BadgeBarItemModel(it.id, SingleAvatarModel(ImageModel.simpleAvatarImageModel(it.avatarURL))) },
    badges.totalCount > badges.items.size,
)

/** A section's title, with a little space above it. */
@Composable
fun SectionTitle(title: MNString) {
    // The space above each title is what separates one section from the next.
    Spacer(Modifier.height(MNTheme.spaces.spacing300))
    TextComponent(TextModel(title), MNTheme.newTypography.titleSmall)
}

/** The member's role badge. */
@Composable
fun Badges(person: Person) {
    // A blank badge shows neither the title nor the tag.
    if (person.badge.isBlank()) return
    SectionTitle(MNString.fromStringRes(R.string.badges))
    TagComponent(TagModel(size = TagSize.Large, text = person.badge.toMNString()))
}

/** Mini bio, segment (a tap opens its space) and location. */
@Composable
fun PersonInfo(person: Person) {
    // The title and text appear only with a non-blank mini bio.
    if (person.miniBio.isNotBlank()) {
        SectionTitle(MNString.fromStringRes(R.string.mini_bio))
        TextComponent(TextModel(person.miniBio.toMNString()), MNTheme.newTypography.body)
    }
    // Each shows only where the network has the feature, as on the legacy page.
    if (person.hasCustomizedSegment() && Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS)) {
        // The scope is remembered here so that a tap can launch into it. Work still running when
        // this leaves composition is cancelled with it.
        val scope = rememberCoroutineScope()
        // The title is the network's own name for segments, not a fixed string.
        SectionTitle(Network.current().segmentSiloName)
        TagComponent(TagModel(size = TagSize.Large, text = person.segmentTitle.toMNString()), onClick = { scope.launch { NavigateToSpaceCoroutine(person).run() } })
    }
    // Location needs both a non-blank value and the LOCATION flag.
    if (person.location.isNotBlank() && Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
        SectionTitle(MNString.fromStringRes(R.string.location))
        TextComponent(TextModel(person.location.toMNString()), MNTheme.newTypography.body)
    }
}

/** The member's links; a tap opens one. */
@Composable
fun PersonalLinks(person: Person) {
    // An empty list draws nothing, not even the title.
    if (person.personalLinks.isEmpty()) return
    SectionTitle(MNString.fromStringRes(R.string.links))
    for (link in person.personalLinks)
        // A blank title falls back to the URL; for example, title " " with URL "a.io" shows
        // "a.io". EmbeddedLinkClick(link, 0) handles the tap.
        TextComponent(TextModel(link.title.ifBlank { link.url }.toMNString()), MNTheme.newTypography.body, onClick = EmbeddedLinkClick(link, 0))
}

/** The member's introduction. */
@Composable
fun PersonExtras(person: Person) {
    // A blank introduction hides the whole About me part.
    if (person.introduction.isBlank()) return
    SectionTitle(MNString.fromStringRes(R.string.about_me))
    TextComponent(TextModel(person.introduction.toMNString()), MNTheme.newTypography.body)
}

/** A member to preview the profile with. */
val previewPerson: Person = Person(1L, "Ada", "Lovelace").apply { miniBio = "Analyst" }
