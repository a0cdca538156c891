package com.syrino.android.features.profile.screens

import android.content.ContentResolver
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.fragment.app.viewModels
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.fragments.MBFragment

/**
 * The signed-in member's profile editor: a title bar with Save over [ProfileEditScreen]. Leaving
 * with edits not saved asks whether to save or discard them ([ProfileSaveConfirm]).
 */
class ProfileEditFragment : MBFragment(), OnFragmentBackListener
{
    val viewModel: ProfileEditFragmentModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (viewModel.userState == UserState.Empty) viewModel.load()
        return ComposeView(inflater.context).apply {
            setContent {
                MNTheme {
                    Column(Modifier.fillMaxSize().background(MNTheme.colors.background)) {
                        Row(Modifier.fillMaxWidth()) {
                            EditProfileTitleComposable()
                            Spacer(Modifier.weight(1f))
                            SaveButtonRow(this@ProfileEditFragment)(this)
                        }
                        val scrollState = rememberScrollState()
                        // Drawn anew for a new state: the same member, changed in place, would be skipped.
                        key(viewModel.userState) { ProfileEditScreen(viewModel.userState, scrollState) }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // The location prompt opens the editor at its location picker, whose place is saved with the rest.
        if (arguments?.getSerializable("target") != ProfileEditScrollTarget.LOCATION_PICKER) return
        arguments?.remove("target")
        val picker = SearchLocationFragment().apply { setSaveOnServer(false) }
        // The place goes into the member in place: the editor is drawn anew once the picker closes.
        picker.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            val state = viewModel.userState
            if (event == Lifecycle.Event.ON_DESTROY && state is UserState.Loaded) viewModel.userState = UserState.Loaded(state.user)
        })
        view.post { FragmentNavigator.showFragment(picker) }
    }

    fun onSaveClick() = viewModel.onSaveProfile(this, BackPressLambda)

    override fun onBack(goBack: MNAction?)
    {
        if (!User.current().isDirty) return goBack?.run() ?: Unit
        val confirm = ProfileSaveConfirm(this, MNAction { goBack?.run() })
        SmallDialogBuilder()
            .withTitle(R.string.dialogs_unsaved_changes_title)
            .withGutters(ActionWithTitle(R.string.dialogs_discard, MNAction { confirm(false) }), ActionWithTitle(R.string.save, MNAction { confirm(true) }))
            .show()
    }

    companion object
    {
        @JvmStatic
        @JvmOverloads
        fun create(target: ProfileEditScrollTarget = ProfileEditScrollTarget.NONE): MBFragment =
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_LEGACY_PROFILE)) LegacyProfileEditFragment().withArguments("target" to target)
            else ProfileEditFragment().apply { withArguments("target" to target) }
    }
}

/** The editor's fields once the member has loaded. */
@Composable
fun ProfileEditScreen(userState: UserState, scrollState: ScrollState)
{
    if (userState !is UserState.Loaded) return
    Column(Modifier.verticalScroll(scrollState).padding(MNTheme.spaces.spacing200)) {
        for (kind in 0..2) ProfileEditScreenRunner(userState.user, 0, kind).Content()
    }
}

@Composable
private fun ProfileEditField(label: Int, saved: String, onChange: (String) -> Unit)
{
    var text by remember { mutableStateOf(saved) }
    // Foundation's field: Material's reads strings of its own, which the app's resources lack.
    SectionTitle(MNString.fromStringRes(label))
    BasicTextField(text, { text = it; onChange(it) }, Modifier.fillMaxWidth(), textStyle = TextStyle(color = MNTheme.colors.textPrimary))
}

/** A value the network's sign-in provider keeps, as on the legacy editor: a tap says where it is edited. */
@Composable
private fun ProfileSsoText(text: String) =
    TextComponent(TextModel(text.toMNString()), MNTheme.newTypography.body, onClick = { LegacyProfileEditFragment.launchSsoProfileEditor() })

/** First and last name. */
@Composable
fun ProfileEditHeader(user: User)
{
    if (Network.current().isSSO) return ProfileSsoText(user.fullName)
    ProfileEditField(R.string.first_name, user.newFirstName ?: user.firstName) { user.newFirstName = it }
    ProfileEditField(R.string.last_name, user.newLastName ?: user.lastName) { user.newLastName = it }
}

/** Mini bio and introduction. */
@Composable
fun ProfileEditBody(user: User)
{
    if (Network.current().isSSO && Network.current().isSSOMiniBioLocked) ProfileSsoText(user.miniBio)
    else ProfileEditField(R.string.mini_bio, user.newMiniBio ?: user.miniBio) { user.newMiniBio = it }
    ProfileEditField(R.string.about_me, user.newIntroductionText ?: user.introductionText) { user.newIntroductionText = it }
}

/** Segment and location, as chosen, and the cover photo. */
@Composable
fun ProfileEditFooter(user: User)
{
    // As on the legacy editor, each where the network has the feature; a place just picked (the feed's prompt) shows.
    if (user.hasSegment() && Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS)) SectionTitle(user.segmentTitle.toMNString())
    if (user.newLocation != null || (user.hasLocation() && Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION))) SectionTitle((user.newLocation ?: user.location).toMNString())
    SimpleButtonComponent(
        SimpleButtonModel(text = stringResource(R.string.cover_photo), onClick = { showCoverPhotoDialog { user.takeCover(it) } }),
        SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
        Modifier.padding(top = MNTheme.spaces.spacing300),
    )
}

/** Takes the cover [uri] the cover dialog answered: one of the app's own covers, or a picked image. */
fun User.takeCover(uri: String)
{
    val cover = Uri.parse(uri)
    if (cover.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) newCannedBackground = cover.lastPathSegment!!.toInt()
    else MBApplication.context.contentResolver.openInputStream(cover)?.use(BitmapFactory::decodeStream)?.let { newBackground = it }
}
