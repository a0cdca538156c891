/*
 * Runs one of thirty callback bodies that have been packed into a single serializable action. The
 * constructor stores two untyped values and an index. When runThrows is called, the index picks a
 * branch. That branch casts the two values to the types it expects and then works with them:
 * profile building, onboarding steps, searches, sign-out, dialogs and adapter updates.
 * Serialization writes both stored values along with the index, so Java serialization fails with
 * NotSerializableException if either value cannot be serialized.
 */
package app.actions

import android.content.Intent
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.doIfValid
import com.syrino.android.data.json.isNotNullNorEmpty
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryAdapter
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalNetworkSearchFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPrivateScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponent
import com.syrino.android.features.profile.components.button.style.ShowSimilaritiesButtonStyle
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.features.profile.screens.BaseProfileFragment
import com.syrino.android.features.profile.screens.ConversationCreatedConsumer
import com.syrino.android.features.profile.screens.DeferredActionCallback
import com.syrino.android.features.profile.screens.FollowCountsClickHandler
import com.syrino.android.features.profile.screens.FragmentCallbackRunnable
import com.syrino.android.features.profile.screens.LegacyProfileEditFragment
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.features.profile.screens.LinkItemValidator
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.ReferredByUserConsumer
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.IconWithTextView
import com.syrino.android.ui.views.recycler.MNRecyclerView
import com.syrino.android.ui.views.recycler.SmoothScrollLinearLayoutManager
import ik.ButtonClickCallback
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.callbacks2.ProfileButtonClickCallback
import m0.IndexedClickConsumer
import ml.CategoryClickCallback
import app.payments.plans.ResultConsumer
import app.feed.postmenu.PostMenuCallback
import timber.log.Timber
import vm.QuizSubmissionCoroutine
import app.lazy.ComponentFactoryLambda
import app.ui.bindings.MemberResultCallback

/**
 * Serializable action holding two captured values; [caseIndex] selects which callback body runs.
 */
class SwitchAction(val firstArg: Any?, val secondArg: Any?, val caseIndex: Int) : MNAction, Serializable {

    /**
     * Picks the body by caseIndex. Each branch starts with unchecked casts of firstArg and
     * secondArg, so a wrong pairing of values and index throws ClassCastException at the cast,
     * before that branch does anything. Casts to generic types such as MNConsumer<Any?> or
     * SnapshotStateList check only the raw class, so a wrong type argument passes the cast.
     * Indexes 0 to 28 each have their own branch, and every other value, including negative ones,
     * falls through to the event message branch at the end.
     */
    override fun runThrows() {
        when (caseIndex) {
            // The ref's element is read when the action runs, not when the action is built. The
            // consumer therefore receives whatever was last stored in the shared ObjectRef, which
            // is null if nothing was ever stored.
            0 -> {
                val consumer = firstArg as MNConsumer<Any?>
                val assetData = secondArg as Ref.ObjectRef<Any?>
                consumer.accept(assetData.element)
            }
            // Signs out with the handler as the subscription source and passes the button model,
            // wrapped in ButtonClickCallback with index 2, as the completion argument.
            1 -> {
                val source = firstArg as SubscriptionHandler
                val target = secondArg as ButtonModel
                App.signOut(source, ButtonClickCallback(target, 2))
            }
            // Puts the fragment's list component in place of the placeholder and then fills that
            // list with a category adapter. The adapter is built from the categories of the
            // fragment's view model, which is cast to ExternalNetworkCategoryFragmentModel and
            // throws if the view model is another type. It also takes a prompt string resolved
            // against the view context, a click callback bound to the fragment, and the list's
            // recycler.
            2 -> {
                val view = firstArg as ExternalNetworkCategoryFragment
                val template = secondArg as PlaceholderComponent
                // The swap comes first, so the list component is already in the body when its
                // model is configured and rendered below.
                view.replaceBodyComponent(template, view.listComponent)
                val listComponent = view.listComponent
                val listModel = listComponent.model
                val categories: List<SelectableCategory> = (view.viewModel as ExternalNetworkCategoryFragmentModel).categories
                val uiEntityType = MNString.fromStringRes(R.string.describe_yourself).get(view.viewContext)
                val function = CategoryClickCallback(view, 0)
                val recycler = listComponent.recycler
                listModel.adapter = ExternalNetworkCategoryAdapter(categories, uiEntityType, function, recycler)
                // Swipe-to-refresh is turned off and the layout manager is installed before
                // renderAndPopulate, so the first render already uses both settings.
                listModel.setSwipeToRefreshEnabled(false)
                listModel.setLayoutManager(SmoothScrollLinearLayoutManager(listComponent.viewContext, 1, 1))
                listComponent.renderAndPopulate()
            }
            3 -> {
                // The footer's next button is marked idle before the name step moves forward, so
                // the idle state is set on the footer before the next step begins.
                val actionLink = firstArg as ExternalOnboardingFooterModel
                val targetAction = secondArg as ExternalNetworkNameFragmentModel
                actionLink.markNextButtonIdle()
                targetAction.goForward()
            }
            4 -> {
                // Only a well-formed email is copied into the shared onboarding credentials. An
                // invalid or empty entry leaves any previously stored email unchanged. Either way,
                // the keyboard is hidden and the forgot-password strategy starts. The second value
                // is cast but not used afterward.
                val source = firstArg as ExternalSignInFragmentModel
                val target = secondArg as SubscriptionHandler
                if (StringUtil.isValidEmailAddress(source.emailInput.text.toString())) {
                    ExternalOnboarding.userCredentials.email = source.emailInput.text.toString()
                }
                AppUtil.hideKeyboard()
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.FORGOT_PASSWORD)
            }
            5 -> {
                // Hands the stored action to the sign-up model's onSuccess. The cast to MNAction
                // throws if the second value is of another type.
                val source = firstArg as ExternalSignUpFragmentModel
                val action = secondArg as MNAction
                source.onSuccess(action)
            }
            6 -> {
                // Both branches below clear the shared results list, so a search never adds to the
                // previous term's results. For example, the term "abc" clears and then searches
                // "abc", while a term of only spaces just clears.
                val source = firstArg as SearchBarModel
                val target = secondArg as ExternalNetworkSearchFragmentModel
                Timber.d("Refreshing Search Results to reflect current search arguments: ${source.searchTerm}")
                // A blank term clears the results without searching.
                if (!source.searchTerm.isBlank()) {
                    target.results.clear()
                    target.search(source.searchTerm)
                } else {
                    target.results.clear()
                }
            }
            // The keyboard is hidden and the supplied action runs before goForward, so any work
            // the action does finishes before the paid screening step advances. If run throws,
            // goForward is skipped and the step stays put.
            7 -> {
                val action = firstArg as MNAction
                val source = secondArg as ExternalPaidScreeningQuestionsFragmentModel
                AppUtil.hideKeyboard()
                action.run()
                source.goForward()
            }
            // Same order as the paid screening branch, but for private screening questions: hide
            // the keyboard, run the action, then advance. An exception from run leaves the step
            // where it was.
            8 -> {
                val action = firstArg as MNAction
                val source = secondArg as ExternalPrivateScreeningQuestionsFragmentModel
                AppUtil.hideKeyboard()
                action.run()
                source.goForward()
            }
            // Same order again, this time for internal screening questions. Because the action
            // runs first, goForward only happens after it returns normally.
            9 -> {
                val action = firstArg as MNAction
                val source = secondArg as InternalScreeningQuestionsFragmentModel
                AppUtil.hideKeyboard()
                action.run()
                source.goForward()
            }
            // Opens a member list filtered by the plan fragment's space id and presence filter,
            // with firstArg used as the title string.
            10 -> {
                val title = firstArg as String
                val model = secondArg as InternalPlanAboutFragment
                FragmentNavigator.showFragment(
                    GeneralMembersListFragment.forBundleMembersFiltered(
                        title,
                        model.space.id,
                        MemberQueryOptions.create(model.presenceFilterID)
                    )
                )
            }
            // Success path after the profile edits were committed. When a suggestion id is
            // present, a POSITIVE rating of that AI interaction is sent for the current user's
            // introduction, with RxUtil's empty consumer in both consumer slots. Nothing in this
            // branch reacts to that request. The toast, callback and dialog close below run
            // whether or not a suggestion id was set.
            11 -> {
                val source = firstArg as LegacyProfileEditFragment
                val callback = secondArg as MNAction
                Timber.d("Successfully committed the user changes")
                source.selectedSuggestionId?.let { suggestionId ->
                    NetworkPresenter.rateAiInteraction(
                        MBApplication.mainActivity, suggestionId.toLong(),
                        AiSentiment.POSITIVE, "Post",
                        User.current().introductionId,
                        null, RxUtil.getEmptyConsumer(),
                        RxUtil.getEmptyConsumer()
                    )
                }
                ToastUtil.showSuccess(R.string.view_profile_saved)
                MNCallback.safeInvoke(callback)
                // The loading dialog is closed last, after the success toast and the callback have
                // run.
                LoadingDialog.close()
            }
            12 -> {
                // Logs a warning about the background image and then still fills the profile
                // fields from the given user, so the form is populated even when that image could
                // not be loaded.
                val model = firstArg as LegacyProfileEditFragment
                val target = secondArg as User
                Timber.w("Could not load user's background image.")
                model.populateProfileFields(target)
            }
            13 -> {
                // Builds the whole legacy profile screen for the given person. It stores the
                // person and clears the spinner and the main container. It then appends components
                // in this order: avatar and name, segment title, edit or similarity and
                // follow/chat controls, bio, people graph, badges, role, ambassador, segment,
                // location, follow counts, referrals, links, flex spaces, about me, events and a
                // spacer. Nothing is rendered until the single renderAndPopulate at the end.
                val view = firstArg as LegacyProfileFragment
                val source = secondArg as Person
                // The person is stored first because every later step reads view.person rather
                // than source.
                view.person = source
                view.removeSpinnerPlaceholder()
                // Clearing the main container first means a second run of this branch starts from
                // an empty container instead of appending another copy of the profile.
                view.clearMainContainer()
                // Only other members get the overflow icon. Its debounced handler opens a small
                // dialog filled with the person's options, passing a lambda that rebuilds the
                // follow and chat buttons.
                if (!view.person.isCurrentUser) {
                    view.setTitlePrimaryRightIcon(
                        R.drawable.more_24,
                        MNDebouncer().debouncedConsumer<IconGutterModel> {
                            SmallDialogBuilder().apply { DialogUtil.addPersonOptions(view.person, this) { view.buildFollowAndChatButtons() } }.show()
                        }
                    )
                }
                if (view.person.hasBackgroundBitmap()) {
                    // The !! is only reached after hasBackgroundBitmap returned true for the same
                    // person.
                    view.setBackgroundImage(view.person.backgroundImage!!)
                }
                val avatarUrl: String = view.person.avatarUrl
                // The follow state stays false unless the person is someone else. The current
                // user's own avatar is therefore always built with isFollowed false.
                var isFollowed = false
                if (!view.person.isCurrentUser) {
                    isFollowed = User.current().hasFollowedMember(view.person.id)
                }
                val avatarModel = view.addAvatar(avatarUrl, isFollowed).model as StackedAvatarModel
                avatarModel.onClickHandler = FragmentCallbackRunnable(view, 2)
                view.addText(
                    view.person.fullName,
                    TextStyle.TEXT_STYLE_2_WHITE_BOLD,
                    1
                )
                // The segment title line appears only when the SEGMENTS flag is on and the title
                // is not blank. An empty title adds nothing, even with the flag on.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS)) {
                    if (view.person.segmentTitle.isNotBlank()) {
                        view.addText(
                            view.person.segmentTitle,
                            TextStyle.TEXT_STYLE_4_WHITE_BOLD_CAPS,
                            1
                        ).withTopMarginRes(R.dimen.pixel_10dp)
                    }
                }
                // The current user gets a single edit-profile button. Other members instead get
                // the optional similarities card and button, followed by the shared button
                // container with follow and chat buttons.
                if (view.person.isCurrentUser) {
                    val editClickHandler = FragmentCallbackRunnable(view, 4)
                    val editButton = LegacyButtonComponent.create(
                        R.string.edit_profile,
                        ButtonStyle.FILL_WHITE_NETWORK
                    )
                    editButton.setOnClickListener(ProfileButtonClickCallback(editClickHandler, editButton, 13))
                    editButton.withTopMarginRes(R.dimen.pixel_28dp)
                    editButton.withDefaultHorizontalMargins()
                    view.addMainContainerComponent(editButton)
                } else {
                    if (Network.current().isFeatureFlagEnabled(
                            FeatureFlag.MEMBER_PROFILE_SIMILARITIES
                        )
                    ) {
                        // The card is created, styled, added to the main container and given its
                        // top margin before its children are added. The header, text and button
                        // set up below all refer to this same card instance.
                        val cardContainerComponent = ContainerComponent.createCard()
                        cardContainerComponent.model.setWhiteAlpha15Color()
                        val cardContainerComponentModel =
                            cardContainerComponent.model
                        cardContainerComponentModel.toggleGone()
                        cardContainerComponent.withPaddingRes(R.dimen.pixel_16dp)
                        cardContainerComponent.setAsFullWidth()
                        view.addMainContainerComponent(cardContainerComponent)
                        cardContainerComponent.withTopMarginRes(R.dimen.pixel_24dp)
                        val iconWithTextView = IconWithTextView(view.requireContext())
                        // The header view is wrapped in a ViewComponent so it can be a child of
                        // the card. wrappedView is cast back to IconWithTextView to reach its icon
                        // and text setters.
                        val wrapper = ViewComponent(iconWithTextView)
                        val contextView = wrapper.wrappedView as IconWithTextView
                        contextView.setIconSize(16)
                        contextView.setIcon(R.drawable.ai_16)
                        contextView.setIconColor(
                            MNColor.white.ifDarkLight(
                                MNColor.textInvertedColor
                            )
                        )
                        contextView.setText(
                            MNString.fromStringRes(
                                R.string.your_similarities,
                                view.person.firstName
                            )
                        )
                        contextView.setTextIconMarginRes(R.dimen.pixel_10dp)
                        contextView.setTextPosition(1)
                        contextView.setTextStyle(R.style.TextStyle2_Regular)
                        contextView.setOverrideTextColor(
                            MNColor.white.ifDarkLight(
                                MNColor.textInvertedColor
                            )
                        )
                        wrapper.withBottomMarginRes(R.dimen.pixel_16dp)
                        cardContainerComponent.addChild(wrapper)
                        // This text component is added to the card with only a style. Nothing in
                        // this branch sets its text; the click consumer below receives it.
                        val notSimilarTextComponent = TextComponent(TextModel())
                        val model = notSimilarTextComponent.model
                        model.setStyle(TextStyle.TEXT_STYLE_4_WHITE_REGULAR)
                        cardContainerComponent.addChild(notSimilarTextComponent)
                        val showSimilaritiesButton = ButtonModel()
                        showSimilaritiesButton.setComponentStyle(
                            ShowSimilaritiesButtonStyle()
                        )
                        showSimilaritiesButton.setIconResId(R.drawable.ai_16)
                        showSimilaritiesButton.setButtonText(MNString.fromStringRes(R.string.show_similarities))
                        showSimilaritiesButton.setHorizontalAnchor(
                            HorizontalAlignment.CENTER
                        )
                        showSimilaritiesButton.setWrapContentWidth()
                        // The similarities click handler is debounced and receives, in order, the
                        // button model, the fragment, the text component and the card. This lets
                        // it reach the card's contents after the screen has been built.
                        showSimilaritiesButton.setOnClickHandler(MNDebouncer().debouncedConsumer(
                            IndexedClickConsumer(
                                9,
                                showSimilaritiesButton,
                                view,
                                notSimilarTextComponent,
                                cardContainerComponent
                            )
                        ))
                        val showSimilaritiesButtonProxy =
                            ButtonComponent(showSimilaritiesButton)
                        showSimilaritiesButtonProxy.withTopMarginRes(R.dimen.pixel_32dp)
                        showSimilaritiesButtonProxy.withHorizontalPaddingRes(R.dimen.pixel_8dp)
                        view.addMainContainerComponent(showSimilaritiesButtonProxy)
                    }
                    // The button container is added before buildFollowAndChatButtons is called, so
                    // the buttons are built into a container that is already part of the screen.
                    view.addMainContainerComponent(view.buttonContainer)
                    view.buildFollowAndChatButtons()
                }
                // With no bio, the add-bio prompt appears only for the current user, and on SSO
                // networks only when the mini-bio is not locked. For example, a non-SSO network
                // shows the prompt, while an SSO network with the bio locked shows nothing.
                if (view.person.miniBio.isNotBlank()) {
                    view.addText(
                        view.person.miniBio,
                        TextStyle.TEXT_STYLE_3_WHITE_REGULAR,
                        1
                    ).withTopMarginRes(R.dimen.pixel_32dp)
                } else {
                    if (view.person.isCurrentUser && (!Network.current().isSSO || !Network.current().isSSOMiniBioLocked)) {
                        view.addLargePrompt(R.drawable.add_32, R.string.add_bio, DeferredActionCallback(view, 2))
                    }
                }
                // The people graph needs at least six similar members. With five or fewer, no
                // graph is added.
                if (view.person.getSimilarMembersList().size >= 6) {
                    val peopleGraphComponent =
                        PeopleGraphComponent.create(view.person)
                    peopleGraphComponent.withTopMarginRes(R.dimen.pixel_32dp)
                    view.addMainContainerComponent(peopleGraphComponent, false)
                }
                if (view.person.badgeCustomField.isNotNullNorEmpty()) {
                    val badgeCustomField = view.person.badgeCustomField!!
                    val items = ArrayList<BadgeBarItemModel>()
                    // At most 15 badges are shown in the bar
                    for (customBadge in (badgeCustomField.items as List<Segment>).take(15)) {
                        val badgeModel = BadgeBarItemModel(
                            customBadge.id,
                            SingleAvatarModel(
                                ImageModel(
                                    UrlImage(
                                        customBadge.avatarURL,
                                        ImageScale.FIT,
                                        AspectRatio.SQUARE,
                                        null,
                                        null,
                                        null,
                                        MNString.EMPTY
                                    )
                                ),
                                SingleAvatarIndicator.None
                            )
                        )
                        items.add(badgeModel)
                    }
                    val badgeTitle = MNString.fromStringRes(R.string.badges)
                    // The bar shows at most fifteen items, and its third argument is true when
                    // totalCount is above 15. For example, a total of 20 shows 15 items with the
                    // flag true, while exactly 15 shows all of them with the flag false.
                    view.addBadgeBar(
                        BadgeBarModel(
                            com.syrino.android.ui.compose.components.text.TextModel(badgeTitle),
                            items,
                            badgeCustomField.totalCount > 15
                        ),
                        ConversationCreatedConsumer.INSTANCE,
                        ComponentFactoryLambda(view, 12)
                    )
                }
                // The activity group with its see-more badge is added for every person, whatever
                // their data.
                view.addBadgeGroup(
                    R.string.activity, arrayOf(
                        BadgeModel.createProfileButtonBadge(
                            buttonText = MNString.fromStringRes(R.string.see_more)
                        )
                    ), FragmentCallbackRunnable(view, 5)
                )
                // The role list holds at most one badge, built from the person's badge text. A
                // blank badge leaves the list empty, and then no role group is added.
                val fullModel: MutableList<BadgeModel> = ArrayList()
                if (view.person.badge.isNotBlank()) {
                    fullModel.add(
                        BadgeModel.createSimpleBadge(
                            MNString.fromString(view.person.badge),
                            Network.current().theme.buttonColor,
                            Network.current().theme.textOnButtonColor,
                            false,
                            4
                        )
                    )
                }
                if (fullModel.isNotEmpty()) {
                    view.addBadgeGroup(R.string.role, fullModel.toTypedArray())
                }
                // createAmbassadorBadge may return null. In that case the list stays empty and the
                // ambassador group is skipped.
                val ambassadorBadges: MutableList<BadgeModel> = ArrayList()
                val ambassadorBadge = BadgeModel.createAmbassadorBadge(view.person)
                if (ambassadorBadge != null) {
                    ambassadorBadges.add(ambassadorBadge)
                }
                if (ambassadorBadges.isNotEmpty()) {
                    view.addBadgeGroup(
                        R.string.ambassador_badge,
                        ambassadorBadges.toTypedArray(),
                        ResultConsumer(24)
                    )
                }
                // Under SEGMENTS, a customized segment is shown as a badge with its title. If
                // there is none and the person is the current user, an add-icon badge is shown
                // instead. Other members without a customized segment get no segment group at all.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS)) {
                    val segmentBadges: MutableList<BadgeModel> = ArrayList()
                    if (view.person.hasCustomizedSegment()) {
                        segmentBadges.add(
                            BadgeModel.createProfileButtonBadge(
                                buttonText = MNString.fromString(view.person.segmentTitle)
                            )
                        )
                    }
                    if (view.person.isCurrentUser && segmentBadges.isEmpty()) {
                        segmentBadges.add(
                            BadgeModel.createProfileButtonBadge(
                                drawableRes = R.drawable.add_24,
                                drawableColor = BaseProfileFragment.SMALL_ICON_COLOR
                            )
                        )
                    }
                    if (segmentBadges.isNotEmpty()) {
                        view.addBadgeGroup(
                            Network.current().segmentSiloName,
                            segmentBadges.toTypedArray(),
                            FragmentCallbackRunnable(view, 6)
                        )
                    }
                }
                // With LOCATION on and a non-blank location, a guessed location gets a
                // question-circle icon plus an info line below the group. A confirmed location
                // gets the filled location icon. Both badges carry the same location text and the
                // same click handler.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
                    if (view.person.location.isNotBlank()) {
                        val badge = if (view.person.isLocationGuessed) {
                            BadgeModel.createProfileButtonBadge(
                                drawableRes = R.drawable.poll_question_circle_16,
                                buttonText = MNString.fromString(view.person.location),
                                drawableColor = MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
                            )
                        } else {
                            BadgeModel.createProfileButtonBadge(
                                drawableRes = R.drawable.location_fill_16,
                                buttonText = MNString.fromString(view.person.location),
                                drawableColor = MNColor.color_5.ifDarkLight(MNColor.semantic_placeholder)
                            )
                        }
                        view.addBadgeGroup(
                            R.string.location,
                            badge,
                            FragmentCallbackRunnable(view, 7)
                        )
                        if (view.person.isLocationGuessed) {
                            view.addText(
                                R.string.guessed_location_info,
                                TextStyle.TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR
                            )
                        }
                    }
                }
                // Follow counts appear when either count is positive. For example, 0 followers and
                // 3 following still shows the row; only both being zero hides it.
                if (view.person.followers > 0 || view.person.following > 0) {
                    view.addFollowCounts(
                        view.person.followers, view.person.following,
                        FragmentCallbackRunnable(view, 8),
                        FragmentCallbackRunnable(view, 9),
                        FollowCountsClickHandler(view)
                    )
                }
                // The referrer block is added only through doIfValid. Referred members and
                // personal links are then passed on unconditionally, and whatever those adders do
                // with empty lists decides what appears.
                view.person.referredByUser.doIfValid(ReferredByUserConsumer(view))
                view.addReferredMembers(view.person.getReferredMembersList(), view.person.id)
                view.addPersonalLinks(view.person.getPersonalLinksList(), view.person.isCurrentUser, false)

                // One badge group is added per flex space entry, in the map's iteration order.
                // Each group is titled by the collection name looked up from the key. The key is
                // cast to Number before toLong, so any boxed numeric key works, and a non-numeric
                // key throws.
                val flexSpacesMap = view.person.flexSpacesMap
                for (entry in flexSpacesMap) {
                    val flexCollectionName =
                        Network.current().getFlexSpaceCollectionName((entry.key as Number).toLong()).toMNString()
                    view.addFlexSpaceBadgeGroup(
                        flexCollectionName,
                        entry.value,
                        FragmentCallbackRunnable(view, 3)
                    )
                }

                // With no introduction, only the current user gets the about-me title and add
                // prompt. Other members with no introduction get no about-me section.
                if (view.person.introduction.isNotBlank()) {
                    view.addTitledText(R.string.about_me, view.person.introduction)
                } else {
                    if (view.person.isCurrentUser) {
                        view.addSectionTitle(R.string.about_me)
                        view.addLargePrompt(
                            R.drawable.add_32,
                            R.string.add_about_me,
                            DeferredActionCallback(view, 0)
                        )
                    }
                }
                view.addEvents(
                    view.person.eventsList,
                    DeferredActionCallback(view, 1)
                )
                view.addSpacer()
                // Rendering happens once, after every component above has been added.
                view.renderAndPopulate()
            }
            14 -> {
                // Closes the loading dialog first. Then every link item is checked with
                // LinkItemValidator, which shares a BooleanRef that starts false. If the ref is
                // still false afterward, the save lambda runs. If the validator set it, a neutral
                // toast asks for fixes and the lambda is not invoked.
                val checker = firstArg as PersonalLinksEditFragment
                val consumer = secondArg as () -> Unit
                LoadingDialog.close()
                val error = Ref.BooleanRef()
                checker.listCreator.iterateOnItems(LinkItemValidator(error, 1))
                if (error.element) {
                    ToastUtil.showNeutral(R.string.error_fix_before_saving)
                } else {
                    consumer.invoke()
                }
            }
            15 -> {
                // The current search term is read, then the loader is cleared before the new query
                // is set, so results for the old term are dropped. The whole adapter is notified,
                // since every row may have changed.
                val view = firstArg as SearchLocationFragment
                val target = secondArg as SearchBarModel
                val query: String = target.searchTerm
                val loader: LocationLoader = view.locationLoader.value
                loader.clear()
                loader.setSearchQuery(query)
                view.adapterLazy.value.notifyDataSetChanged()
            }
            16 -> {
                // The quiz component is marked busy before submission starts. The submission
                // coroutine is launched in the fragment's lifecycleScope, so it is cancelled if
                // that lifecycle is destroyed.
                val args = firstArg as QuizFragment
                val element = secondArg as QuizViewModel
                val model = args.quizComponent.model
                model.markBusy()
                args.lifecycleScope.launch(block = QuizSubmissionCoroutine(args, element, null))
            }
            17 -> {
                val target = firstArg as SearchBarModel
                val model = secondArg as SearchFragmentModel
                // As with network search, a blank term clears the shared results. The refresh runs
                // in both branches.
                if (!target.searchTerm.isBlank()) {
                    Timber.d("Refreshing Search Results to reflect current search arguments: ${target.searchTerm}, ${model.spaceId}")
                    model.search(target.searchTerm)
                } else {
                    SearchResults.clear()
                }
                // Unlike the network search branch, the non-blank path does not clear results
                // before searching. refresh runs after either branch.
                model.refresh()
            }
            18 -> {
                // Same sign-out call as the sign-up branch, but with the delete-account fragment
                // as the subscription source and the button wrapped with index 10.
                val view = firstArg as SettingsDeleteAccountFragment
                val target = secondArg as ButtonModel
                App.signOut(view, ButtonClickCallback(target, 10))
            }
            19 -> {
                // Records acceptance in two places: the popup's acceptedTos flag and a navigator
                // return intent carrying Key::accepted_tos set to true. canNavigate is set before
                // the dialog is dismissed, so both flags are already true when the full-screen
                // dialog closes.
                val target = firstArg as ButtonModel
                val popupView = secondArg as StrictPrivacyPopup
                target.markIdle()
                popupView.acceptedTos = true
                FragmentNavigator.returnIntent = Intent().putExtra("Key::accepted_tos", true)
                popupView.canNavigate = true
                FullScreenContainerDialog.dismissIfShowing()
            }
            20 -> {
                // The callback runs before the wallet confirmation step moves forward. If it
                // throws, goForward does not happen.
                val callback = firstArg as MNAction
                val targetView = secondArg as ExternalWalletConfirmationModel
                callback.run()
                targetView.goForward()
            }
            21 -> {
                // The view holder must be a ComponentViewHolder or the cast throws.
                // notifyItemRemoved receives whatever adapterPosition reports, which is
                // RecyclerView.NO_POSITION when the holder is not bound to a row.
                val target = firstArg as ComponentAdapter<*>
                val action = secondArg as RecyclerView.ViewHolder
                target.notifyItemRemoved((action as ComponentViewHolder).adapterPosition)
            }
            22 -> {
                // Same removal notice as the ComponentAdapter branch, but for the legacy adapter.
                // The holder must again be a ComponentViewHolder.
                val target = firstArg as LegacyComponentAdapter<*>
                val action = secondArg as RecyclerView.ViewHolder
                target.notifyItemRemoved((action as ComponentViewHolder).adapterPosition)
            }
            23 -> {
                // Replaces the list's contents with copies of the model's avatar items that have
                // halo set to true. copy leaves the model's own items unchanged, and clear
                // followed by addAll are two separate writes to the snapshot list.
                val target = firstArg as SnapshotStateList<AvatarStackItem>
                val source = secondArg as AvatarStackModel
                target.clear()
                target.addAll(
                    source.avatarItems.map {
                        it.copy(halo = true)
                    }
                )
            }
            24 -> {
                // Delegates completion of the backward navigation to BaseContainerDialog, passing
                // the dialog and the action.
                val fragment = firstArg as BaseContainerDialog
                val action = secondArg as MNAction
                BaseContainerDialog.completeNavigateBackward(fragment, action)
            }
            25 -> {
                // Pops the dialog's stack back to the fragment named by the given fragment's
                // parentTag.
                val dialog = firstArg as MBDialog
                val fragment = secondArg as MBFragment
                dialog.popToFragment(fragment.parentTag)
            }
            26 -> {
                // Passes the intent straight to the fragment's onUpdateFragmentView.
                val fragment = firstArg as MBFragment
                val data = secondArg as Intent
                fragment.onUpdateFragmentView(data)
            }
            27 -> {
                // The AtomicBoolean is shared with whoever built this action and is set to true
                // before the dialog gets a return intent whose save extra is true.
                val flag = firstArg as AtomicBoolean
                val dialog = secondArg as SmallDialog
                flag.set(true)
                dialog.setReturnIntent(Intent().putExtra("save", true))
            }
            28 -> {
                // Removes the member from the blacklist through the navigator's subscription
                // handler. The action is wrapped in PostMenuCallback with index 6, and the person
                // data in MemberResultCallback with index 8.
                val personData = firstArg as PersonThinData
                val action = secondArg as MNAction
                NetworkPresenter.unBlacklistMember(
                    FragmentNavigator.subscriptionHandler,
                    personData.id, PostMenuCallback(6, action),
                    MemberResultCallback(personData, 8)
                )
            }
            else -> {
                // Reached for index 29 and for any index outside 0 to 28. Opens the message-all
                // popup for the event card, with a list holding only the selected RSVP status and
                // false as the second argument.
                val card = firstArg as EventCard
                val selectedStatus = secondArg as RsvpResponse
                Timber.d("Send Message Selected")
                EventMessageAllPopup.create(
                    card,
                    false, arrayListOf(selectedStatus)
                ).show()
            }
        }
    }
}
