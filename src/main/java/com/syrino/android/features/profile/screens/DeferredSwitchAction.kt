/*
 * Bundles many small follow-up steps into one serializable action. runThrows switches on kind and
 * treats target as whatever object that branch expects, so a caller must pair each kind with a
 * target of the matching type or the cast throws ClassCastException. Several branches end a busy
 * state by closing LoadingDialog, clearing a saving or committing flag, or stopping a spinner, and
 * some of those then go back through FragmentNavigator. Any kind outside 0 to 28 falls to the last
 * branch, which treats target as a LabelSwitchView.
 */
package com.syrino.android.features.profile.screens

import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.google.android.material.snackbar.o_2
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ViewImageDialogBinding
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.CollapsibleContainerModel
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.ButtonView
import com.syrino.android.ui.views.LabelSwitchView
import menuactions.MenuAction
import runnables.DeferredRunnable
import tabs.TabbedPagerAdapter
import timber.log.Timber
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * Runs one of several deferred actions on [target], chosen by [kind].
 */
class DeferredSwitchAction(@JvmField val target: Any, @JvmField val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        // Both kind and target are fixed at construction, so repeated calls on one instance repeat
        // the same branch on the same object.
        when (kind) {
            0 -> {
                val fragment = target as AddIntroFragment
                val interactionId = fragment.aiInteractionId
                // The rating is sent only when the fragment recorded an interaction id, and both
                // callbacks are empty consumers, so a failed rating is ignored and does not hold
                // up the steps below.
                if (interactionId != null) {
                    NetworkPresenter.rateAiInteraction(
                        MBApplication.mainActivity,
                        interactionId.toLong(),
                        AiSentiment.POSITIVE,
                        "Post",
                        User.current().introductionId,
                        onSuccess = RxUtil.getEmptyConsumer(),
                        onError = RxUtil.getEmptyConsumer()
                    )
                }
                // These three steps run whether or not a rating was sent.
                fragment.isSaving = false
                LoadingDialog.close()
                FragmentNavigator.handleBackPressed()
            }
            1 -> (target as ButtonView).showSpinner(false)
            2 -> {
                val fragment = target as AddMiniBioFragment
                fragment.isSaving = false
                LoadingDialog.close()
                // Unlike kinds 0, 5 and 6, this branch closes the fragment itself rather than
                // going through the back-press handler.
                fragment.close()
            }
            3 -> {
                val dialog = target as LegacyCoverPhotoDialog
                dialog.dismiss()
                LoadingDialog.close()
            }
            4 -> SSOProfileDialog.reset(target as SSOProfileDialog)
            5 -> {
                val fragment = target as SearchLocationFragment
                LoadingDialog.close()
                // The loading dialog is closed and committing is cleared before back handling, in
                // the same order as kind 6.
                fragment.committing = false
                FragmentNavigator.handleBackPressed()
            }
            6 -> {
                val fragment = target as SearchSegmentFragment
                LoadingDialog.close()
                fragment.committing = false
                FragmentNavigator.handleBackPressed()
            }
            7 -> {
                val model = target as ProfileFragmentModel
                model.supplementalDataState = SupplementalDataState.Success
            }
            8 -> {
                val fragment = target as QuizFragment
                Timber.d("Quiz Finished!")
                // The button is marked busy before finishQuiz starts. Because finishQuiz runs in
                // the fragment's lifecycleScope, it is cancelled if that lifecycle is destroyed
                // first.
                fragment.actionButton.model.markBusy()
                fragment.lifecycleScope.launch {
                    fragment.finishQuiz()
                }
            }
            9 -> {
                val model = target as SearchFragmentModel
                // Copies the id of the network that is current when this runs into the model.
                model.spaceId = Network.current().id
            }
            10 -> {
                // The component's model must be a NavigationButtonModel here, or the cast throws.
                val viewHolder = target as BodyViewHolder
                (viewHolder.component.model as NavigationButtonModel).markIdle()
            }
            11 -> (target as WalletListItemModel).markIdle()
            12 -> {
                // The header's model must be a TextModel, and markBusy is called with false.
                val composite = target as WalletsListComposite
                (composite.headerComponent.model as TextModel).markBusy(false)
            }
            13 -> {
                val fragment = target as ExternalWalletConfirmationFragment
                fragment.viewModel.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            }
            14 -> {
                val fragment = target as WebFragment
                // Setting exitRequested before handling back lets the web fragment's own back
                // check pass instead of prompting again.
                fragment.exitRequested = true
                FragmentNavigator.handleBackPressed()
            }
            15 -> {
                val component = target as WelcomeDetailComponent
                (component.model as WelcomeDetailModel).toggleGone(true)
                // Besides hiding the detail, the flag on the current user is cleared.
                User.current().shouldShowWelcomeChecklistDetail = false
            }
            16 -> {
                // The item's progress update receives the component itself along with true.
                val component = target as ChecklistItemComponent
                (component.model as ChecklistItemModel).item.updateProgress(component, true)
            }
            17 -> {
                val component = target as CollapsibleContainerComponent
                // The header is re-rendered first, and the expansion signal follows only when the
                // model has an animation pending.
                component.reRenderHeader()
                val model = component.model as CollapsibleContainerModel
                if (model.pendingExpandCollapseAnimation) {
                    model.signalExpansionEvent()
                }
                // The fade must begin before the padding and visibility changes below so that
                // those changes are captured and animated.
                TransitionManager.beginDelayedTransition(component.binding.expandedContainer, Fade())
                // For example, an expanded model gets 16dp top and bottom padding, while a
                // collapsed one gets 0dp.
                val padding = if (model.isExpanded) R.dimen.pixel_16dp else R.dimen.pixel_0dp
                component.rootView.alterPaddingRes(top = padding, bottom = padding)
                component.binding.expandedContainer.visible(model.isExpanded)
            }
            18 -> (target as ImageBoxComponent).binding.root.gone()
            19 -> {
                val component = target as ImageComponent
                // The listener is optional, so when it is null this branch does nothing.
                component.imageLoadedListener?.accept(component)
            }
            20 -> {
                val component = target as LegacyEditComponent
                // Focus and the click are forwarded only while the model is enabled and its events
                // are not suspended.
                if (!component.model.areEventsSuspended() && component.model.isEnabled) {
                    component.requestFocus()
                    component.invokeClickListener(false)
                }
            }
            // Posts the composite's work to the UI thread as a DeferredRunnable instead of running
            // it in this call.
            21 -> AppUtil.runOnUiThread(DeferredRunnable(target as TruncatableHtmlComposite, 12))
            22 -> (target as ViewImageDialogBinding).spinner.gone()
            23 -> DynamicComponentFragment.onActionComplete(target as DynamicComponentFragment)
            24 -> {
                val fragment = target as LegacyBaseTabbedParentFragment
                // A fresh adapter is created and stored on the fragment before the pager is given
                // it, so both refer to the same instance.
                fragment.tabAdapter = TabbedPagerAdapter(fragment)
                val noSwipeTabPager = fragment.binding.noSwipeTabPager
                noSwipeTabPager.adapter = fragment.tabAdapter
                noSwipeTabPager.offscreenPageLimit = 0
                val basicFilterBadge = fragment.binding.basicFilterBadge
                // The badge label comes from the first tab's title, and first() throws
                // NoSuchElementException if tabs is empty.
                basicFilterBadge.setBadgeModel(
                    BadgeModel.createBasicUnifiedFilter(MNString.fromString(fragment.tabs.first().title))
                )
                basicFilterBadge.setOnClickListener(o_2(fragment, basicFilterBadge, 20))
                fragment.onPopulateParent()
                // isPopulated is set only after onPopulateParent returns, so it stays unset if
                // that call throws.
                fragment.isPopulated = true
            }
            // Flips the shared flag so that any holder of the same AtomicBoolean sees the step as
            // done.
            25 -> (target as AtomicBoolean).set(true)
            26 -> (target as Event).addToCalendar(FragmentNavigator.subscriptionHandler)
            27 -> {
                // The result is invoked with true and its answer cast to Boolean. The billing
                // upgrade page opens only when that answer is true.
                @Suppress("UNCHECKED_CAST")
                if (MNCallback.safeInvoke(target as MNResult<Boolean>, true) as Boolean) {
                    WebUiNavigator.inNetwork().settingsBillingUpgrade().show()
                }
            }
            28 -> {
                val comment = target as Comment
                Timber.d("More Menu on the Comment Selected...")
                // Builds a small dialog that holds the creator's person options and a report
                // option tied to this comment's id, then shows it.
                val confirmModal = SmallDialogBuilder()
                val person = Person.create(comment.creator)

                DialogUtil.addPersonOptions(person, confirmModal, MenuAction(14))
                DialogUtil.addReportOption(confirmModal, person, comment.id, "Comment")
                confirmModal.show()
            }
            else -> {
                val view = (target as LabelSwitchView)
                // willBeChecked is the state after toggling, so a switch that is off now gives
                // true, and the responder is asked about that future state.
                val willBeChecked = !view.toggleState
                val responder = view.toggleResponder

                // With no responder the toggle always goes ahead. Otherwise the responder's
                // answer, cast to Boolean, decides whether anything changes.
                if (responder == null || responder.accept(willBeChecked, view) as Boolean) {
                    // The toggle, the change callback and callOnClick run in that order, so the
                    // callback already sees the new state.
                    view.setToggle(!view.toggleState)
                    MNCallback.safeInvoke(view.onToggleChanged, view.toggleState, view)
                    view.callOnClick()
                }
            }
        }
    }
}
