/*
 * Runs one of 29 small UI or state callbacks: each instance pairs a target object with an integer
 * id, and runThrows switches on that id, casts target to the type that branch expects and performs
 * one step on it. The branches cover prompt cards, feed composites, building a feed's filter and
 * sort checkboxes, comment and card removal, live-space screens, a microphone level poll that
 * reschedules itself, and click handling for file and link attachments. The id and the target's
 * type must match, or the cast throws ClassCastException. Any id other than 0 to 28, negatives
 * included, falls into the poll link attachment branch.
 */
package app.actions3

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.feed.cards.prompt.profile.introduction.SmallIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.segment.SmallSegmentPromptCard
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.articles.ArticleCompositeModel
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.components.polls.PollModel
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.screens.CommentAdapter
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.feed.screens.FilterToggleHandler
import com.syrino.android.features.flexspaces.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.invite.screens.AmbassadorFragment
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.MicrophoneMeter
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.file.FileAttachmentModel
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentModel
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.IconWithTextView
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import kotlin.math.log10
import timber.log.Timber

/**
 * Runs one of several small callbacks against [target], selected by [actionId].
 */
class DispatchAction(@JvmField val target: Any, @JvmField val actionId: Int) : MNAction, Serializable {

  /**
   * Only the branch chosen by actionId runs. Each branch casts target before doing anything else,
   * so a wrong pairing throws before any side effect. Exceptions are not caught here.
   */
  override fun runThrows() {
    when (actionId) {
      // The small intro prompt card opens a new AddIntroFragment through its own launch method.
      0 -> {
        val card = target as SmallIntroPromptCard
        card.launchPromptFragment(AddIntroFragment())
      }
      // The large and small notification prompt cards (ids 1 and 2) get the same transition call.
      1 -> {
        val card = target as LargeNotificationPromptCard
        card.goToTransitionState()
      }
      2 -> {
        val card = target as SmallNotificationPromptCard
        card.goToTransitionState()
      }
      3 -> {
        val card = target as SmallSegmentPromptCard
        card.launchPromptFragment(SearchSegmentFragment())
      }
      // The window-loaded callback is optional. When the model holds null, nothing happens.
      4 -> {
        val composite = target as ArticleComposite
        val model = composite.model as ArticleCompositeModel
        model.onWebViewWindowLoaded?.run()
      }
      // The wrapped view must be an IconWithTextView or the second cast throws. Only the spinner
      // is hidden.
      5 -> {
        val vc = target as ViewComponent<*>
        (vc.wrappedView as IconWithTextView).hideSpinner()
      }
      6 -> {
        // The model is signalled first, then the composite repopulates its view.
        val composite = target as EventInfoComposite
        composite.model.signalStateChanged()
        composite.onPopulateView()
      }
      7 -> {
        // The poll model is marked idle and the shared loading dialog is closed in the same step.
        val composite = target as PollComposite
        val model = composite.pollComponent.model as PollModel
        model.markIdle()
        LoadingDialog.close()
      }
      // Fills the fragment's filter and sort containers from its feed owner's feature, stores the
      // two checkbox groups on the fragment and refreshes the feed. The loading dialog is closed
      // on both outcomes.
      8 -> {
        val fragment = target as FeedQueryFragment
        // Both lists must be present. If either check fails, nothing is built and the else branch
        // shows an error instead.
        if (fragment.feedOwner.feedFeature.hasFeedFilters() &&
            fragment.feedOwner.feedFeature.hasFeedSorts()
        ) {
          // filterState is synchronized with the owner before the loops below query hasFilter and
          // isSort, so the initial checked states come from that synchronized state.
          fragment.filterState.synchronize(fragment.feedOwner)

          // Only networks have a description
          if (fragment.feedOwner is Network) {
            fragment.filterContainer.addChild(
                TextComponent.create(
                    R.string.filters_description,
                    TextStyle.TEXT_STYLE_3_GREY_4_REGULAR, null, 1
                )
            )
            fragment.filterContainer.addChild(DividerComponent.spaceDivider20dp())
          }

          // Filterable Content
          val filterGroupChildren = ArrayList<BaseComponent<CheckBoxComponent, CheckBoxModel>>()
          // Every owner gets the heading and spacer, whatever its type.
          fragment.filterContainer.addChild(
              TextComponent.create(
                  R.string.filter_by_ellipsis,
                  TextStyle.SUBTEXT_GREY_1
              )
          )
          fragment.filterContainer.addChild(DividerComponent.spaceDivider10dp())
          // One checkbox per filter, in the server's order. It starts checked when filterState
          // already holds that filter's id, and it carries the filter object as its data tag for
          // the toggle handler to read back.
          for (filterData in fragment.feedOwner.feedFeature.feedFilters) {
            val filterComponent =
                CheckBoxComponent(CheckBoxModel())
            filterComponent.model
                .setText(filterData.name)
                .toggleChecked(fragment.filterState.hasFilter(filterData.id))
                .setDataTag(filterData)
                .setStyle(0)

            // Networks get the network colour style. Any other owner is also passed as theme
            // context before the space colour style is set.
            if (fragment.feedOwner is Network) {
              (filterComponent.model as CheckBoxModel).setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
            } else {
              (filterComponent.model as CheckBoxModel).setThemeContext(fragment.feedOwner).setColorStyle(
                  CheckBoxModel.ColorStyle.SPACE
              )
            }
            // The component is cast to BaseComponent so that the same reference can go into the
            // group list and the container.
            val component = filterComponent as BaseComponent<CheckBoxComponent, CheckBoxModel>
            filterGroupChildren.add(component)

            // Container order follows list order, so the checkboxes appear in the same order as in
            // filterGroupChildren.
            fragment.filterContainer.addChild(component)
          }
          // The filter group uses selection mode 1 and a FilterToggleHandler built with 2. The
          // sort group below uses mode 0 and 1, so the two groups behave and report differently.
          fragment.filterGroup =
              CheckboxGroup(filterGroupChildren)
                  .setSelectionMode(1)
                  .setToggleHandler(
                      FilterToggleHandler(
                          fragment, 2
                      )
                  )


          // Sort List Populate
          fragment.sortContainer.addChild(TextComponent.create(R.string.sort_by_ellipsis, TextStyle.SUBTEXT_GREY_1))
          fragment.sortContainer.addChild(DividerComponent.spaceDivider10dp())

          // Sort checkboxes are built the same way as the filter ones, except that none is checked
          // in the loop. The group marks one afterwards by index.
          val sortedGroupChildren = ArrayList<BaseComponent<CheckBoxComponent, CheckBoxModel>>()
          // Defaults to 0, so the first sort is selected when filterState matches none of them.
          var selectedIndex = 0
          val feedSorts = fragment.feedOwner.feedFeature.feedSorts

          // The loop runs over indices rather than items because selectedIndex has to record a
          // position.
          for (index in feedSorts.indices) {
            val sortData = feedSorts[index]
            val sortComponent = CheckBoxComponent(CheckBoxModel())
            sortComponent.model
                .setText(sortData.name)
                .setDataTag(sortData)
                .setStyle(1)

            if (fragment.feedOwner is Network) {
              (sortComponent.model as CheckBoxModel).setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
            } else {
              (sortComponent.model as CheckBoxModel).setThemeContext(fragment.feedOwner).setColorStyle(
                  CheckBoxModel.ColorStyle.SPACE
              )
            }
            val component = sortComponent as BaseComponent<CheckBoxComponent, CheckBoxModel>
            fragment.sortContainer.addChild(component)
            sortedGroupChildren.add(component)

            // If several sorts match, the last one wins. For example, with sorts [A, B, C] and
            // isSort true for B only, selectedIndex becomes 1.
            if (fragment.filterState.isSort(sortData.id)) selectedIndex = index
          }
          // toggleIndex runs after the selection mode is set and before the handler is attached.
          fragment.sortGroup = CheckboxGroup(sortedGroupChildren)
              .setSelectionMode(0)
              .toggleIndex(selectedIndex)
              .setToggleHandler(
                  FilterToggleHandler(
                      fragment, 1
                  )
              )

          // Refresh the Feed
          fragment.refreshFeed()
          // Closed only after the feed refresh call has been made.
          LoadingDialog.close()
        } else {
          // Reached when either the filter list or the sort list is missing. The dialog is closed
          // before the error is shown.
          Timber.d("Filter and/or sort came back empty from the server")
          LoadingDialog.close()
          DialogUtil.showError(R.string.error_try_again)
        }
      }
      9 -> {
        // The composer bar model is only marked idle, with no dialog handling, unlike id 7.
        val model = target as ComposerBarModel
        model.markIdle()
      }
      10 -> {
        // The whole adapter is refreshed rather than a single row.
        val adapter = target as CommentAdapter
        Timber.d("Comment Deleted")
        adapter.notifyDataSetChanged()
      }
      11 -> {
        // The card is removed through Feed's static method. The target card itself is not changed
        // here.
        val card = target as FeedCard
        Feed.removeCard(card)
      }
      12 -> {
        val fragment = target as FlexSpaceCollectionFragment
        // Turns the collection screen's refresh indicator off.
        fragment.recyclerHost.toggleRecyclerRefreshing(false)
      }
      13 -> {
        val fragment = target as AmbassadorFragment
        // The ambassador screen reloads its list.
        fragment.refreshList()
      }
      14 -> {
        // Sends a shared event for the fragment's space id, with the current network's id as the
        // final argument.
        val fragment = target as LevelDetailFragment
        LegacyAnalytics.sendSharedEvent(
            "shared from level details", "create", "space",
            fragment.spaceId.toString(),
            "referral link", Network.current().id
        )
      }
      15 -> {
        // Polls the microphone level while it is live and converts the recorder's peak amplitude
        // to decibels as 20 · log10(amplitude). For example, an amplitude of 1000 gives 60 and
        // 32767 gives about 90.3.
        val mMeter = target as MicrophoneMeter
        // When the meter is no longer live, no reading is taken and nothing is rescheduled, which
        // ends the loop.
        if (mMeter.isMicrophoneLive()) {
          // A null recorder skips the reading, but the poll is still rescheduled below.
          mMeter.recorder?.apply {
            val mv = maxAmplitude.toDouble()
            // Zero is skipped because log10(0) is negative infinity, so silent readings never
            // reach the listener.
            if (mv > 0) mMeter.levelListener.accept(20 * log10(mv))
          }

          // A fresh DispatchAction with id 15 and the same meter keeps polling every 200 ms until
          // isMicrophoneLive returns false.
          AppUtil.runAfterDelay(200L, DispatchAction(mMeter, 15))
        }
      }
      16 -> {
        // The header's secondary-right item is toggled and the search bar is hidden. The
        // participants screen (id 17) does the same.
        val fragment = target as InviteSpeakerFragment
        fragment.headerComponent.model.toggleSecondaryRightVisible()

        val searchModel = fragment.searchComponent.model as SearchBarModel
        searchModel.gone()
      }
      17 -> {
        val fragment = target as LiveSpaceParticipantsFragment
        fragment.headerComponent.model.toggleSecondaryRightVisible()

        val searchModel = fragment.searchComponent.model as SearchBarModel
        searchModel.gone()
      }
      18 -> {
        // Opens the profile of the person attached to the avatar.
        val iv = target as LiveAttendeeAvatar
        ProfileFragment.createForUser(iv.person.id).show()
      }
      19 -> {
        // A click handler on the model takes precedence. Only without one is the attachment turned
        // into asset data and downloaded in the background.
        val fileComponent = target as FileAttachmentComponent
        if ((fileComponent.model as FileAttachmentModel).hasClickHandler()) {
          (fileComponent.model as FileAttachmentModel).signalClick()
        } else {
          AssetHandler.downloadFileInBackground(
              FileAttachment.asAssetData(
                  (fileComponent.model as FileAttachmentModel).fileAttachment
              )
          )
        }
      }
      20 -> {
        // Without a click handler, a read event is sent for the embedded link before navigating to
        // the collection by its id.
        val collComponent = target as CollectionLinkAttachmentComponent
        if ((collComponent.model as CollectionLinkAttachmentModel).hasClickHandler()) {
          (collComponent.model as CollectionLinkAttachmentModel).signalClick()
        } else {
          (collComponent.model as CollectionLinkAttachmentModel).collectionAttachment
              .sendReadEventForEmbeddedLink()
          NavigateToFlexSpaceCollection(
              (collComponent.model as CollectionLinkAttachmentModel)
                  .collectionAttachment.collectionId
          ).sendNavigationCommand()
        }
      }
      21 -> {
        // Ids 21 to 28 share one pattern across the default and small variants of the event,
        // external, internal and plan link components: the model's click handler wins, otherwise a
        // read event is sent and then the attachment's url goes to UrlUtil.
        val eventComponent = target as EventLinkAttachmentDefaultComponent
        if ((eventComponent.model as EventLinkAttachmentModel).hasClickHandler()) {
          (eventComponent.model as EventLinkAttachmentModel).signalClick()
        } else {
          (eventComponent.model as EventLinkAttachmentModel).eventLinkAttachment
              .sendReadEventForEmbeddedLink()
          // The read event is sent before the URL is handled, so it is recorded even if handling
          // the URL throws.
          UrlUtil.handleUrl(
              (eventComponent.model as EventLinkAttachmentModel).eventLinkAttachment.url
          )
        }
      }
      22 -> {
        // Same as id 21, but the target is the small event component.
        val eventComponent = target as EventLinkAttachmentSmallComponent
        if ((eventComponent.model as EventLinkAttachmentModel).hasClickHandler()) {
          (eventComponent.model as EventLinkAttachmentModel).signalClick()
        } else {
          (eventComponent.model as EventLinkAttachmentModel).eventLinkAttachment
              .sendReadEventForEmbeddedLink()
          UrlUtil.handleUrl(
              (eventComponent.model as EventLinkAttachmentModel).eventLinkAttachment.url
          )
        }
      }
      23 -> {
        // The external link default component follows the shared pattern, using the model's
        // externalLinkAttachment.
        val extComponent = target as ExternalLinkAttachmentDefaultComponent
        if ((extComponent.model as ExternalLinkAttachmentModel).hasClickHandler()) {
          (extComponent.model as ExternalLinkAttachmentModel).signalClick()
        } else {
          (extComponent.model as ExternalLinkAttachmentModel).externalLinkAttachment
              .sendReadEventForEmbeddedLink()
          UrlUtil.handleUrl(
              (extComponent.model as ExternalLinkAttachmentModel).externalLinkAttachment.url
          )
        }
      }
      24 -> {
        // Small external link variant of id 23.
        val extComponent = target as ExternalLinkAttachmentSmallComponent
        if ((extComponent.model as ExternalLinkAttachmentModel).hasClickHandler()) {
          (extComponent.model as ExternalLinkAttachmentModel).signalClick()
        } else {
          (extComponent.model as ExternalLinkAttachmentModel).externalLinkAttachment
              .sendReadEventForEmbeddedLink()
          UrlUtil.handleUrl(
              (extComponent.model as ExternalLinkAttachmentModel).externalLinkAttachment.url
          )
        }
      }
      25 -> {
        // The internal link default component follows the shared pattern, using the model's
        // internalLinkAttachment.
        val internalComponent = target as InternalLinkAttachmentDefaultComponent
        if ((internalComponent.model as InternalLinkAttachmentModel).hasClickHandler()) {
          (internalComponent.model as InternalLinkAttachmentModel).signalClick()
        } else {
          (internalComponent.model as InternalLinkAttachmentModel).internalLinkAttachment
              .sendReadEventForEmbeddedLink()
          UrlUtil.handleUrl(
              (internalComponent.model as InternalLinkAttachmentModel).internalLinkAttachment.url
          )
        }
      }
      26 -> {
        // Small internal link variant of id 25.
        val internalComponent = target as InternalLinkAttachmentSmallComponent
        if ((internalComponent.model as InternalLinkAttachmentModel).hasClickHandler()) {
          (internalComponent.model as InternalLinkAttachmentModel).signalClick()
        } else {
          (internalComponent.model as InternalLinkAttachmentModel).internalLinkAttachment
              .sendReadEventForEmbeddedLink()
          UrlUtil.handleUrl(
              (internalComponent.model as InternalLinkAttachmentModel).internalLinkAttachment.url
          )
        }
      }
      27 -> {
        // The plan link default component follows the shared pattern, using the model's
        // planLinkAttachment.
        val planComponent = target as PlanLinkAttachmentDefaultComponent
        if ((planComponent.model as PlanLinkAttachmentModel).hasClickHandler()) {
          (planComponent.model as PlanLinkAttachmentModel).signalClick()
        } else {
          (planComponent.model as PlanLinkAttachmentModel).planLinkAttachment
              .sendReadEventForEmbeddedLink()
          UrlUtil.handleUrl(
              (planComponent.model as PlanLinkAttachmentModel).planLinkAttachment.url
          )
        }
      }
      28 -> {
        // Small plan link variant of id 27.
        val planComponent = target as PlanLinkAttachmentSmallComponent
        if ((planComponent.model as PlanLinkAttachmentModel).hasClickHandler()) {
          (planComponent.model as PlanLinkAttachmentModel).signalClick()
        } else {
          (planComponent.model as PlanLinkAttachmentModel).planLinkAttachment
              .sendReadEventForEmbeddedLink()
          UrlUtil.handleUrl(
              (planComponent.model as PlanLinkAttachmentModel).planLinkAttachment.url
          )
        }
      }
      else -> {
        // Catches every id not matched above. Any target other than a poll link default component
        // throws at this cast.
        val pollComponent = target as PollLinkAttachmentDefaultComponent
        if ((pollComponent.model as PollLinkAttachmentModel).hasClickHandler()) {
          (pollComponent.model as PollLinkAttachmentModel).signalClick()
        } else {
          (pollComponent.model as PollLinkAttachmentModel).pollLinkAttachment
              .sendReadEventForEmbeddedLink()
          // The URL is handled after the read event, as in the other link branches.
          UrlUtil.handleUrl(
              (pollComponent.model as PollLinkAttachmentModel).pollLinkAttachment.url
          )
        }
      }
    }
  }

}
