/*
 * Builds the edit screen for the signed-in member. The member is first refreshed from the server,
 * and its success callback runs LegacyProfileEditActions. populateProfileFields then fills the
 * container, and each editable field writes into the member's pending new* values. Fields that can
 * be scrolled to are recorded in componentsByScrollTarget. The "target" argument picks one of
 * them, the screen scrolls to it 300 ms after rendering, and the argument is then removed. The
 * about-me assistant keeps its request id in the arguments, and a matching result marks the flow
 * done and aims the next build at the introduction.
 */
package com.syrino.android.features.profile.screens

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonComponentStyle
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.fragments.FragmentCallbackConsumer
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestions
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.profile.components.CoverButtonComponent
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.DialogHelper
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

class LegacyProfileEditFragment
    : BaseProfileFragment<LegacyProfileEditFragment>(),
    OnFragmentBackListener
{
    // MEMBERS
    val componentsByScrollTarget = mutableMapOf<ProfileEditScrollTarget, BaseComponent<*, *>>()
    // Read once, when the fragment is constructed. The info text below checks this snapshot, while
    // the badge choice reads the member's current value.
    val hasGuessedLocation = User.current().hasGuessedLocation

    // Set when the guessed location badge is tapped. It lives only in this instance, so a
    // recreated screen starts unconfirmed again.
    @JvmField
    var locationConfirmed = false

    @JvmField
    var parallelExecutor = ParallelExecutor()

    // Determines if About Me Assistant flow was finished
    var aboutMeAssistantDone = false
    // Keeps track of about me suggestion choosen in the assistant flow
    var selectedSuggestionId: Long? = null
    // Keeps track of a pending about me assistant request (compared to the incoming result in onFragmentResult);
    // kept in the arguments, so the screen made anew (a rotation) still takes the answer.
    var pendingRequestId: String
        get() = getArgumentSafe("pending_request_id", String.empty())
        set(value) { withArguments("pending_request_id" to value) }

    // ============================================================================================
    // INITIALIZATION
    // ============================================================================================

    override fun onBack(onContinueBack: MNAction?) {
        // With pending edits, only the dialog's callback continues the back navigation. Without
        // edits, navigation continues at once.
        if (User.current().isDirty) {
            DialogHelper.showSaveConfirmDialog {
                // Discarded edits are dropped, so a later save does not send them.
                User.current().clearChanges()
                MNCallback.safeInvoke(onContinueBack)
            }
        } else {
            MNCallback.safeInvoke(onContinueBack)
        }
    }

    // ============================================================================================
    // EVENTS
    // ============================================================================================

    public override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        // Results for other requests, or results that are not a Long, are ignored. The Long is the
        // chosen suggestion id. The "target" argument makes the next populateProfileFields scroll
        // to the about-me field. Clearing the request id means the same result is not taken twice,
        // and aboutMeAssistantDone hides the assistant button on later builds.
        if (requestId == pendingRequestId && result is Long) {
            arguments?.putSerializable("target", ProfileEditScrollTarget.INTRODUCTION)
            pendingRequestId = String.empty()
            selectedSuggestionId = result
            aboutMeAssistantDone = true
        }
    }

    // ============================================================================================
    // CREATION
    // ============================================================================================

    override fun onSetupComponents() {
        super.onSetupComponents()

        // The spinner stays until populateProfileFields removes it. If the refresh fails, only the
        // error toast is shown.
        clearMainContainer()
        addSpinnerPlaceholder()
        User.current().refresh(
            this,
            { LegacyProfileEditActions(this, 0).run() },
            { ToastUtil.showError(R.string.error_try_again) }
        )
    }

    // ============================================================================================
    // INTERNALS
    // ============================================================================================

    fun applyBackgroundImage(): Boolean {
        // An uploaded new background wins over a canned one. It returns false, and sets no image,
        // when neither is pending.
        return when {
            User.current().hasNewBackground() -> {
                setBackgroundImage(User.current().newBackground)
                true
            }
            User.current().hasNewCannedBackground() -> {
                setBackgroundImage(User.current()
                    .getNewCannedBackground(viewContext))
                true
            }
            else                                   -> false
        }
    }

    // On success, the suggestion fragment opens and its request id is stored for onFragmentResult
    // to compare. On failure, a toast is shown. onComplete runs in both branches, and a result
    // that is neither Success nor Failure runs nothing.
    private suspend fun fetchAboutMeQuestions(getAboutMeQuestions: GetAboutMeQuestions, onComplete: MNAction) {
        val result = getAboutMeQuestions()
        if (result is SimpleResult.Success) {
            pendingRequestId = FragmentNavigator.showFragmentForResult(
                AboutMeSuggestionFragment.create(result.data)
            )
            onComplete.run()
        } else if (result is SimpleResult.Failure) {
            ToastUtil.showError(R.string.error_try_again)
            onComplete.run()
        }
    }

    // Rebuilds the whole container on each call, so it can be called again after a location
    // confirmation or in onResume. Each field shows the pending new* value first and falls back to
    // the saved one, so unsaved edits survive a rebuild.
    fun populateProfileFields(user: User) {
        removeSpinnerPlaceholder()
        clearMainContainer()

        // Avatar field
        if (user.hasNewAvatar()) {
            addAvatar(user.newAvatar).setOnClickListener { launchAvatarEditor() }
        } else {
            addAvatar(user.avatarUrl).setOnClickListener { launchAvatarEditor() }
        }

        // Name field
        if (Network.current().isSSO) {
            addText(user.fullName, TextStyle.TEXT_STYLE_2_GREY_1_BOLD, 1)
                .setOnLinkClickedListener { _, _ -> launchSsoProfileEditor() }
        } else {
            addSplitEditField(
                R.string.first_name,
                R.string.last_name,
                user.newFirstName ?: user.firstName,
                user.newLastName ?: user.lastName,
                { user.newFirstName = it },
                { user.newLastName = it }
            )
        }

        // Cover button
        addMainContainerComponent(
            CoverButtonComponent()
                .withTopMarginRes(R.dimen.pixel_16dp)
                .setOnClickListener {
                    // The cover dialog opens only when the camera permission callback reports
                    // true.
                    DevicePermissionHandler.handlePermission({ if (it) FragmentNavigator.showDialog(LegacyCoverPhotoDialog()) }, DevicePermissionHandler.Permission.CAMERA)
                })

        // Mini Bio field
        if (Network.current().isSSO && Network.current().isSSOMiniBioLocked) {
            addText(user.miniBio, TextStyle.TEXT_STYLE_3_GREY_1_REGULAR, 1)
                .withTopMarginRes(R.dimen.pixel_32dp)
                .setOnClickListener { launchSsoProfileEditor() }
        } else {
            componentsByScrollTarget[ProfileEditScrollTarget.MINI_BIO] = addEditField(
                R.string.mini_bio, R.string.mini_bio_hint, true, user.newMiniBio ?: user.miniBio, { user.newMiniBio = it })
        }

        // Segments field
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS)) {
            // The segment title badge appears only when the member has a segment. The pencil badge
            // is always added, and a tap on any badge opens the segment editor.
            val models = mutableListOf<BadgeModel>()

            if (user.hasSegment()) {
                models.add(BadgeModel.createProfileButtonBadge(
                    buttonText = MNString.fromString(user.segmentTitle)
                ))
            }

            models.add(
                BadgeModel.createProfileButtonBadge(
                    drawableRes = R.drawable.pencil_24,
                    drawableColor = SMALL_ICON_COLOR
                )
            )

            componentsByScrollTarget[ProfileEditScrollTarget.SEGMENT] = addBadgeGroup(
                Network.current().segmentSiloName.get(this),
                models.toTypedArray(),
                { launchSegmentEditor() }
            )
        }

        // Location field
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
            val models = mutableListOf<BadgeModel>()

            // With a location, the triple's third slot holds the edit badge. Only locationBadge is
            // read afterwards, in the click handler.
            val (locationBadge, trash, add) = if (user.hasLocation()) {
                val locationBadge = when {
                    // A guessed, unconfirmed location gets the question icon. Otherwise the icon
                    // is the check once confirmed, and the pin if not. For example, tapping a
                    // guessed location sets locationConfirmed, rebuilds the fields, and the badge
                    // shows the check.
                    user.hasGuessedLocation && !locationConfirmed -> BadgeModel.createProfileButtonBadge(
                        drawableRes = R.drawable.poll_question_circle_16,
                        buttonText = MNString.fromString(user.location),
                        drawableColor = SMALL_ICON_COLOR
                    )
                    else                    ->
                        BadgeModel.createProfileButtonBadge(
                            drawableRes = if (locationConfirmed) R.drawable.check_32 else R.drawable.location_fill_16,
                            buttonText = MNString.fromString(user.location),
                            drawableColor = MNColor.color_5.ifDarkLight(MNColor.semantic_placeholder)
                        )
                }
                models.add(locationBadge)
                val edit = BadgeModel.createProfileButtonBadge(
                    drawableRes = R.drawable.pencil_16,
                    drawableColor = SMALL_ICON_COLOR
                )
                models.add(edit)
                val trash = BadgeModel.createProfileButtonBadge(
                    drawableRes = R.drawable.trash_16,
                    drawableColor = SMALL_ICON_COLOR
                )
                models.add(trash)

                Triple(locationBadge, trash, edit)
            } else {
                val add = BadgeModel.createProfileButtonBadge(
                    drawableRes = R.drawable.add_16,
                    drawableColor = MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
                )
                models.add(add)

                Triple(null, null, add)
            }
            componentsByScrollTarget[ProfileEditScrollTarget.LOCATION] = addBadgeGroup(
                R.string.location,
                models.toTypedArray(),
                { badge ->
                    // Tapping a guessed location confirms it
                    if (badge === locationBadge && user.hasGuessedLocation) {
                        locationConfirmed = true
                        populateProfileFields(user)
                    }
                }
            )

            // This uses the construction-time snapshot, so the info text stays after the guess is
            // confirmed.
            if (user.hasLocation() && hasGuessedLocation) {
                addText(R.string.guessed_location_info,
                    TextStyle.TEXT_STYLE_4_GREY_3_REGULAR)
            }
        }

        // Links field
        addPersonalLinks(
            user.personalLinks!!,
            includeHeader = true,
            addExtraComponents = true
        )

        // Introduction field
        val showAboutMeAssistant = Network.current().isFeatureFlagEnabled(FeatureFlag.ABOUT_ME_ASSISTANT) && !aboutMeAssistantDone
        componentsByScrollTarget[ProfileEditScrollTarget.INTRODUCTION] = addEditField(
                R.string.about_me, R.string.about_me_hint, true, user.newIntroductionText ?: user.introductionText, { user.newIntroductionText = it })
                .withBottomMarginRes(when { showAboutMeAssistant -> R.dimen.pixel_10dp; else -> R.dimen.pixel_40dp})

        // About me assistant field, if enabled.
        if (showAboutMeAssistant) {
            val button = ButtonComponent(ButtonModel())
            button.withDefaultHorizontalPadding()
            button.withBottomMarginRes(R.dimen.pixel_40dp)
            with(button.model) {
                buttonText = MNString.fromStringRes(R.string.get_me_started)
                iconResId = R.drawable.ai_24
                componentStyle = ButtonComponentStyle {}
                // One use case is created per build and shared by every click. Each click launches
                // a coroutine in lifecycleScope, and markDirty redraws the button once the request
                // ends.
                val getAboutMeQuestions = GetAboutMeQuestionsImpl(AboutMeServiceImpl())
                onClickHandler = {
                    lifecycleScope.launch {
                        fetchAboutMeQuestions(getAboutMeQuestions, MNAction { button.markDirty() })
                    }
                }
            }
            addMainContainerComponent(button)
        }

        renderAndPopulate()

        // The target is read before the delay and removed right after, so later rebuilds in
        // onResume, or after a location tap, do not scroll again.
        val scrollTarget = getArgumentSafe("target", ProfileEditScrollTarget.NONE)
        runWithDelay(300L) {
            // Each of the four targets maps to its own entry. NONE, or a field whose feature flag
            // is off, yields null, and no scroll happens.
            when (scrollTarget) {
                ProfileEditScrollTarget.MINI_BIO -> componentsByScrollTarget[ProfileEditScrollTarget.MINI_BIO]
                ProfileEditScrollTarget.SEGMENT -> componentsByScrollTarget[ProfileEditScrollTarget.SEGMENT]
                ProfileEditScrollTarget.LOCATION -> componentsByScrollTarget[ProfileEditScrollTarget.LOCATION]
                ProfileEditScrollTarget.INTRODUCTION -> componentsByScrollTarget[ProfileEditScrollTarget.INTRODUCTION]
                else -> null
            }?.let { scrollToComponent(it) }
        }

        arguments?.remove("target")
    }

    override fun isPopupNavigation(): Boolean = true

    /** Back from a picker (the segment): the fields are drawn anew, edits kept. */
    override fun onResume() {
        super.onResume()
        // The map is filled only after a first populateProfileFields. So a resume before the
        // refresh completes builds nothing, and later resumes redraw with the pending values kept.
        if (componentsByScrollTarget.isNotEmpty()) populateProfileFields(User.current())
    }

// ============================================================================================
// COMPANION
// ============================================================================================

    companion object {
        @JvmStatic
        fun launchAvatarEditor() {
            Timber.d("Launching Avatar Photo Editor...")
            // A locked SSO avatar goes to the SSO dialog. Otherwise the camera permission is
            // requested, with FragmentCallbackConsumer(22) as the callback.
            if (Network.current().isSSO && Network.current().isSSOAvatarLocked) {
                launchSsoProfileEditor()
            } else {
                DevicePermissionHandler.handlePermission(
                    FragmentCallbackConsumer(22),
                    DevicePermissionHandler.Permission.CAMERA
                )
            }
        }

        @JvmStatic
        fun launchSsoProfileEditor() {
            Timber.d("Launching SSO Profile Editor...")
            FragmentNavigator.showDialog(
                SSOProfileDialog.create(true)
            )
        }

        @JvmStatic
        fun launchSegmentEditor() {
            Timber.d("Launching Segment Editor...")
            val fragment: PromptFragment = SearchSegmentFragment()
            // The picker is told not to save the chosen segment on the server itself. When this
            // screen resumes, onResume redraws the fields.
            fragment.setSaveOnServer(false)
            FragmentNavigator.showFragment(fragment)
        }
    }
}
