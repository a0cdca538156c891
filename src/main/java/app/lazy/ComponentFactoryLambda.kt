/*
 * Builds, on each call, the value that one integer id selects for a given receiver. Most ids bind
 * a generated view binding to a component's rootView, and two ids wrap a newly created view in a
 * ViewComponent. Others read fragment arguments or build an adapter, and ids 11 to 14 run a side
 * effect and yield Unit. The receiver is held as Any and cast only inside the chosen branch, so
 * whoever constructs the object must pair the id with the matching receiver class. Nothing is
 * cached here, so every invoke repeats its work.
 */
package app.lazy

import androidx.lifecycle.lifecycleScope
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.databinding.ComponentBundleCardBinding
import com.syrino.android.databinding.ComponentCancelProgressBinding
import com.syrino.android.databinding.ComponentInternalOnboardingFooterBinding
import com.syrino.android.databinding.ComponentInternalOnboardingHeaderBinding
import com.syrino.android.databinding.ComponentLinkEditBinding
import com.syrino.android.databinding.ComponentMembershipStatusAtAGlanceBinding
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.databinding.ComponentQuizAnswerBinding
import com.syrino.android.databinding.ComponentSearchInitialStateHeaderBinding
import com.syrino.android.databinding.ComponentSearchResultAppLinkBinding
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.databinding.ComponentSearchResultCommentBinding
import com.syrino.android.databinding.ComponentSearchResultEventBinding
import com.syrino.android.databinding.ComponentSearchResultFlexSpaceBinding
import com.syrino.android.databinding.ComponentSearchResultMemberBinding
import com.syrino.android.databinding.ComponentSearchResultPollBinding
import com.syrino.android.databinding.ComponentSearchResultSegmentBinding
import com.syrino.android.databinding.SplashFragmentBinding
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashProComponent
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusStepComponent
import com.syrino.android.features.onboarding.internal.component.CancelProgressComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceComponent
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusStepComponent
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComposite
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.screens.BackPressLambda
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.features.profile.screens.LoadProfileAction
import com.syrino.android.features.profile.screens.MemberEventsListFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.quiz.components.QuizAnswerComponent
import com.syrino.android.features.quiz.components.QuizResultsComposite
import com.syrino.android.features.quiz.components.QuizResultsItemComponent
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.screens.QuizQuestionFragment
import com.syrino.android.features.quiz.screens.QuizResultsFragment
import com.syrino.android.features.search.components.LegacySearchResultSegmentComponent
import com.syrino.android.features.search.components.SearchInitialStateHeaderComponent
import com.syrino.android.features.search.components.SearchResultAppLinkComponent
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultCommentComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.components.SearchResultFlexSpaceComponent
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.IconView
import kotlinx.coroutines.launch

// Shared lazy initializer; `id` selects which binding, component or action is produced for `receiver`.
class ComponentFactoryLambda(val receiver: Any, val id: Int) : Function0<Any> {
  /**
   * The choice depends on id alone. A receiver whose class does not match the chosen branch's cast
   * throws ClassCastException when invoked, not when constructed. Any id not listed, such as a
   * negative number or anything above 28, falls to the final branch and needs a
   * SearchResultPollComponent receiver.
   */
  override fun invoke(): Any = when (id) {
    // A view binding's bind only looks up child views under the given root, so the component's
    // rootView must already be inflated before this runs.
    0 -> (receiver as ExternalSplashProComponent).let { component ->
      SplashFragmentBinding.bind(component.rootView)
    }
    // Ids 1 and 6 both produce ComponentMembershipStatusStepBinding, one from the external step
    // component and one from the internal one, so both components' root views must hold the views
    // that binding expects.
    1 -> (receiver as ExternalMembershipStatusStepComponent).let { component ->
      ComponentMembershipStatusStepBinding.bind(component.rootView)
    }
    2 -> (receiver as CancelProgressComponent).let { component ->
      ComponentCancelProgressBinding.bind(component.rootView)
    }
    3 -> (receiver as InternalOnboardingFooterComponent).let { component ->
      ComponentInternalOnboardingFooterBinding.bind(component.rootView)
    }
    4 -> (receiver as InternalOnboardingHeaderComponent).let { component ->
      ComponentInternalOnboardingHeaderBinding.bind(component.rootView)
    }
    5 -> (receiver as MembershipStatusAtAGlanceComponent).let { component ->
      ComponentMembershipStatusAtAGlanceBinding.bind(component.rootView)
    }
    6 -> (receiver as InternalMembershipStatusStepComponent).let { component ->
      ComponentMembershipStatusStepBinding.bind(component.rootView)
    }
    7 -> (receiver as BundleCardComponent).let { component ->
      ComponentBundleCardBinding.bind(component.rootView)
    }
    8 -> (receiver as AvatarDetailComponent).let { component ->
      ComponentAvatarDetailBinding.bind(component.rootView)
    }
    // Unlike the binding branches, this creates a new BadgeView from the root view's context on
    // every call, so two invocations yield two distinct views.
    9 -> (receiver as PeopleExplorerComposite).let { component ->
      ViewComponent(BadgeView(component.rootView.context))
    }
    10 -> (receiver as LinkEditComponent).let { component ->
      ComponentLinkEditBinding.bind(component.rootView)
    }
    // Passes the event's id and the index of its current instance into the selectPostId builder
    // chain, then calls go() to act on it.
    11 -> (receiver as Event).let { event ->
      ContentController.selectPostId(event.id)
        .withInstanceIndex(event.currentInstance.index)
        .go()
      // The explicit Unit keeps the branch's value a non-null Any, as invoke's return type
      // requires, since the action has no useful result.
      Unit
    }
    // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when that lifecycle
    // is destroyed. invoke returns as soon as it is launched, without waiting for
    // LoadProfileAction to finish.
    12 -> (receiver as LegacyProfileFragment).let { fragment ->
      fragment.lifecycleScope.launch(block = LoadProfileAction(fragment))
      Unit
    }
    // Each call creates and shows a new MemberEventsListFragment for the given Person.
    13 -> (receiver as Person).let { profile ->
      MemberEventsListFragment.create(profile).show()
      Unit
    }
    // Hands both the fragment and BackPressLambda to the view model's onSaveProfile.
    14 -> (receiver as ProfileEditFragment).let { fragment ->
      fragment.viewModel.onSaveProfile(fragment, BackPressLambda)
      Unit
    }
    15 -> (receiver as QuizAnswerComponent).let { component ->
      ComponentQuizAnswerBinding.bind(component.rootView)
    }
    // Returns whatever adapter the composite builds. No state is kept here, so calling again
    // builds another one.
    16 -> (receiver as QuizResultsComposite).let { component ->
      component.createQuizResultsComponentAdapter()
    }
    // Follows the same pattern as id 9, but takes the context from viewContext rather than from
    // rootView.
    17 -> (receiver as QuizResultsItemComponent).let { component ->
      ViewComponent(IconView(component.viewContext))
    }
    // A null arguments Bundle gives 0, and Bundle.getInt also returns 0 when "position" is absent,
    // so a missing position looks the same as position 0.
    18 -> (receiver as QuizQuestionFragment).let { fragment ->
      fragment.arguments?.getInt("position") ?: 0
    }
    // A new QuizAttemptData() is passed as the fallback value for the "attempt_data" argument.
    19 -> (receiver as QuizResultsFragment).let { fragment ->
      fragment.getArgumentSafe("attempt_data", QuizAttemptData())
    }
    20 -> (receiver as LegacySearchResultSegmentComponent).let { component ->
      ComponentSearchResultSegmentBinding.bind(component.rootView)
    }
    21 -> (receiver as SearchInitialStateHeaderComponent).let { component ->
      ComponentSearchInitialStateHeaderBinding.bind(component.rootView)
    }
    22 -> (receiver as SearchResultAppLinkComponent).let { component ->
      ComponentSearchResultAppLinkBinding.bind(component.rootView)
    }
    23 -> (receiver as SearchResultArticleComponent).let { component ->
      ComponentSearchResultArticleBinding.bind(component.rootView)
    }
    24 -> (receiver as SearchResultCommentComponent).let { component ->
      ComponentSearchResultCommentBinding.bind(component.rootView)
    }
    25 -> (receiver as SearchResultEventComponent).let { component ->
      ComponentSearchResultEventBinding.bind(component.rootView)
    }
    // Id 26 reuses ComponentSearchResultArticleBinding for the event page component, so that
    // component's root view must contain the views that binding expects.
    26 -> (receiver as SearchResultEventPageComponent).let { component ->
      ComponentSearchResultArticleBinding.bind(component.rootView)
    }
    27 -> (receiver as SearchResultFlexSpaceComponent).let { component ->
      ComponentSearchResultFlexSpaceBinding.bind(component.rootView)
    }
    // This is the last explicit id. The unlisted fallthrough after it binds the poll layout.
    28 -> (receiver as SearchResultMemberComponent).let { component ->
      ComponentSearchResultMemberBinding.bind(component.rootView)
    }
    else -> (receiver as SearchResultPollComponent).let { component ->
      ComponentSearchResultPollBinding.bind(component.rootView)
    }
  }
}
