/*
 * Runs one deferred UI step chosen by an integer kind, using two stored values. Each branch of
 * runThrows casts first and second to the exact types it needs, then calls into comment, feed,
 * prompt, event, poll, composer, invite, live broadcast or pusher listener objects. So each kind
 * value fixes which types the caller must pass. A wrong pairing is found only when runThrows runs,
 * where the `as` cast throws ClassCastException. Several branches end by running a caller-supplied
 * MNAction, so that action sees the state the branch has just updated.
 */
package app.actions5

import com.syrino.android.R
import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.getEstimatedVideoProgressInPercent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.feed.screens.CommentAdapter
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.flexspaces.data.pusher.UserJoinedSpaceEventData
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.flexspaces.presenters.network.pusher.events.FlexSpacePusherEventListener
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import eventpass.EventPassSuccessHandler
import java.io.Serializable
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.launch
import live.broadcast.LoadingModelUpdater
import promo.actions.PromoCardCompletionConsumer

// Runs one of several deferred UI actions, selected by [kind], on the two captured values.
class DispatchAction(
    val first: Any,
    val second: Any,
    val kind: Int
) : MNAction, Serializable {
    /**
     * Does all of its work inside a single when over kind. No branch returns a value. Each one
     * works only through side effects on the cast objects.
     */
    override fun runThrows() {
        // Kinds 0 to 28 have their own branches. Any other value, including a negative one, falls
        // to the else branch, which still casts first and second to its own types.
        when (kind) {
            0 -> {
                val progressBarModel = first as ProgressBarModel
                val commentComponent = second as CommentComponent
                // The estimate uses the comment's createdAt as the start time, as kind 5 uses
                // the post's createdAt. The value is truncated to a whole percent by toInt.
                progressBarModel.currentProgress =
                    getEstimatedVideoProgressInPercent(
                        commentComponent.model.comment.createdAt,
                        commentComponent.model.comment.predictedCompletionTime
                    ).toInt()
            }
            1 -> {
                val rsvpMembersList = first as RsvpMembersList
                val onRsvp = second as MNAction
                // The instance is updated for the card's instanceIndex first. The
                // mOnRsvpWillUpdate callback then gets that same index, and only after that are
                // the list refresh and the caller's onRsvp action run.
                rsvpMembersList.updateInstance(rsvpMembersList.card.instanceIndex)
                MNCallback.safeInvoke(rsvpMembersList.mOnRsvpWillUpdate, rsvpMembersList.card.instanceIndex)
                rsvpMembersList.refreshList()
                MNCallback.safeInvoke(onRsvp)
            }
            2 -> {
                val promptView = first as SmallIndividualPromptCard
                val fullPrimerView = second as SmallCompletePromptView
                // Clears the prompt card's transition state, passing false, before the full view
                // copies data from it. The complete view is then filled from the card as it stands
                // after that reset.
                promptView.clearTransitionState(false)
                fullPrimerView.populateFromPrompt(promptView)
            }
            3 -> {
                val locationCard = first as LargeLocationPromptCard
                val onComplete = second as MNAction
                // Asks the card's suggested-members model for its next page under the navigator's
                // subscription handler. The caller's onComplete goes only into the
                // PromoCardCompletionConsumer in the second position, so whether it runs depends
                // on that consumer.
                locationCard.completeSuggestedMembersModel.fetchNext(
                    FragmentNavigator.subscriptionHandler,
                    PromoCardCompletionConsumer(12, onComplete),
                    RxUtil.getEmptyConsumer()
                )
            }
            4 -> {
                val containerComponent = first as ContainerComponent
                val progressBarComponent = second as ProgressBarComponent
                // Detaches the given progress bar from its container. The component is removed
                // from that container only, not destroyed here.
                containerComponent.removeChild(progressBarComponent)
            }
            5 -> {
                val progressBarModel = first as ProgressBarModel
                val card = second as PostCardComposite
                // Uses the same progress estimate as kind 0, but with the post's timestamps
                // instead of a comment's. Whole-percent truncation applies here as well.
                progressBarModel.currentProgress = getEstimatedVideoProgressInPercent(card.postCard.post.createdAt, card.postCard.post.predictedCompletionTime).toInt()
            }
            6 -> {
                val tagComponent = first as TagComponent
                val tag = second as Tag
                // Hands the clicked tag to the tag component's own model, which decides what a
                // click means.
                tagComponent.model.signalTagClick(tag)
            }
            7 -> {
                val interactor = first as EventInfoComposite
                val onActionOcurred = second as MNAction
                // The click is logged before the fetch starts, so it is recorded even if the fetch
                // fails. The object id is the event card's id as a string, and spaceId comes from
                // the card's spaceTag.
                Analytics.logEvent(
                    EventLogBody(
                        eventName = "clicked event link fetch event pass",
                        action = Action.CLICK.action,
                        objectType = ObjectType.POST.type,
                        objectId = interactor.eventCard().id.toString(),
                        spaceId = interactor.eventCard().spaceTag.id
                    )
                )
                // Both the success handler and the PromoCardCompletionConsumer receive the same
                // onActionOcurred, so either path can run the caller's action. The composite
                // itself is passed as the first argument.
                interactor.eventCard().fetchEventPass(
                    interactor,
                    EventPassSuccessHandler(interactor, onActionOcurred, 1),
                    PromoCardCompletionConsumer(14, onActionOcurred)
                )
            }
            8 -> {
                val interactor = first as PollComposite
                val choiceBodyData = second as ChoiceBodyData
                // Passes the chosen poll option straight to the composite, which handles the vote.
                interactor.onVoteSubmitted(choiceBodyData)
            }
            9 -> {
                val fragment = first as BaseFeedFragment
                val spaceModalRequestSatisfiedAction = second  as MNAction
                // The fragment is told refreshing has finished before the action runs. Run is
                // called directly, so the action must really be an MNAction or the cast above
                // throws.
                fragment.onRefreshComplete()
                spaceModalRequestSatisfiedAction.run()
            }
            10 -> {
                val fragment = first as BaseSpaceFeedFragment
                val spaceModalRequestSatisfiedAction = second  as MNAction
                // primarySpaceContext is force-cast to Space for the title. The next line reads
                // its theme for the banner. The title, banner and feed models are each marked
                // dirty before the caller's action runs.
                fragment.titleComponent.model.setThemeContext(fragment.primarySpaceContext as Space).markDirty()
                fragment.bannerComponent.model.setColorFromThemeHeader(fragment.primarySpaceContext.theme).markDirty()
                fragment.feedComponent.model.markDirty()
                spaceModalRequestSatisfiedAction.run()
            }
            11 -> {
                val fragment = first as MemberFeedFragment
                val spaceModalRequestSatisfiedAction = second  as MNAction
                (fragment.feedComponent.model as FeedModel).emptyStateComponent = fragment.onCreateEmptyFeedComponent()
                fragment.feedComponent.model.setEmptyStateAlignment(fragment.emptySpaceAlignment)
                fragment.feedComponent.refreshEmptyState()
                spaceModalRequestSatisfiedAction.run()
            }
            12 -> {
                val fragment = first as PostDetailFragment
                val onDraftClear = second as MNAction
                // The draft is cleared before the callback runs, so onDraftClear always observes
                // an empty draft.
                fragment.clearDraft()
                MNCallback.safeInvoke(onDraftClear)
            }
            13 -> {
                val fragment = first as PostDetailFragment
                val comment = second as Comment
                // Starts a reply to the given comment in the detail fragment.
                fragment.replyToComment(comment)
            }
            14 -> {
                val commentPagerComponent = first as CommentPagerComponent
                val commentAdapter = second as CommentAdapter
                // The pager is set idle first, then the whole adapter is redrawn. No per-item
                // change ranges are given.
                commentPagerComponent.model.markIdle()
                commentAdapter.notifyDataSetChanged()
            }
            15 -> {
                val commentAdapter = first as CommentAdapter
                val comment = second as CommentComponent
                val commentModel = comment.model
                // Points the comment's action-bar clicks at the touch handler of the adapter's
                // fragment. Marking the model dirty afterwards makes the new handler take effect.
                commentModel.setOnActionBarClickHandler(
                    commentAdapter.fragment.touchHandler
                )
                commentModel.markDirty()
            }
            16 -> {
                val model = first as ComposerComponentModel
                val fragment = second as PostFragment
                // The toast is shown only when the draft already has an uploaded video asset. The
                // model is marked dirty in either case.
                model.draftPost.let { draftPost ->
                    if (draftPost.hasUploadedVideoAsset) {
                        ToastUtil.showDefault(fragment.resolveString(R.string.video_processing_toast_message))
                    }
                }
                model.markDirty()
            }
            17 -> {
                val flexSpaceFragment = first as FlexSpaceFragment
                val buttonModel = second as ButtonModel
                // Shows the joined toast and reloads the fragment's current space. The join button
                // is then set idle and hidden, so it cannot be pressed again.
                ToastUtil.showDefault(R.string.joined)
                flexSpaceFragment.updateSpace(flexSpaceFragment.space)
                buttonModel.markIdle()
                buttonModel.gone()
            }
            18 -> {
                val eventListener = first as FlexSpacePusherEventListener
                val flexSpaceEventData = second as UserJoinedSpaceEventData
                // The handler runs as a coroutine in the listener's own scope. runThrows returns
                // at once and does not wait for onUserJoinedSpace to finish.
                eventListener.scope.launch {
                    eventListener.onUserJoinedSpace(flexSpaceEventData)
                }
            }
            19 -> {
                val eventListener = first as CoursesPusherEventListener
                val eventData = second as NewCourseworkEventData
                // Same pattern as kind 18: the new-coursework handler runs asynchronously in the
                // listener's scope.
                eventListener.scope.launch {
                    eventListener.onNewCoursework(eventData)
                }
            }
            20 -> {
                val inviteContactsFragment = first as InviteContactsFragment
                val contactSearchBarModel = second as SearchBarModel
                // Matching is a case-insensitive substring test on name or phone, with both sides
                // lowercased under Locale.ROOT. Term "ann" keeps "Anna" and "Joanne". An empty
                // term keeps every contact, because contains("") is always true.
                val filteredContacts = inviteContactsFragment.contactList
                    .filter { it.name.lowercase(Locale.ROOT).contains(contactSearchBarModel.searchTerm.lowercase(Locale.ROOT))
                                    || it.phone.lowercase(Locale.ROOT).contains(contactSearchBarModel.searchTerm.lowercase(Locale.ROOT)) }

                // The filtered result is copied into a java.util.ArrayList before it is wrapped by
                // Contacts.create.
                val arryList = ArrayList(filteredContacts)
                // The rows shown before this filter are the ones removed.
                val shownCount = inviteContactsFragment.inviteContactsListAdapter.itemCount
                inviteContactsFragment.inviteContactsListAdapter.updateSource(Contacts.create(arryList))
                // Removal covers every row that was shown, then insertion covers only the matches.
                // For example, 10 rows shown and 3 matches means range 0 to 9 is removed and 3
                // rows are inserted at 0.
                inviteContactsFragment.inviteContactsListAdapter.notifyItemRangeRemoved(0, shownCount)
                inviteContactsFragment.inviteContactsListAdapter.notifyItemRangeInserted(0, arryList.size)
            }
            21 -> {
                val readyToGoDialog = first as ReadyToGoDialog
                val chimeMeetingData = second as ChimeMeetingData
                // Reads the consumer held in onMeetingReady at run time and hands it the meeting
                // data.
                readyToGoDialog.onMeetingReady.value.accept(chimeMeetingData)
            }
            22 -> {
                val readyToGoDialog = first as ReadyToGoDialog
                val it = second as CommandError
                // Passes the command error to the consumer held in onMeetingError, mirroring kind
                // 21.
                readyToGoDialog.onMeetingError.value.accept(it)
            }
            23 -> {
                val liveSpaceModel = first as InviteSpeakerFragment
                val searchBarModel = second as SearchBarModel
                // Copies the search bar's term into the fragment's search view model.
                liveSpaceModel.searchViewModel().searchTerm = searchBarModel.searchTerm
            }
            24 -> {
                val buttonGutterModel = first as ButtonGutterModel
                val liveSpaceModel = second as InviteSpeakerFragment
                // The gutter button is set idle before navigating back. The toast count is read
                // from memberList after that back press. A size of 1 picks the singular form of
                // invite_sent, and 3 picks the plural.
                buttonGutterModel.markIdle()
                FragmentNavigator.handleBackPressed()
                ToastUtil.showSuccess(
                    MNString.fromPluralStringRes(
                        R.plurals.invite_sent,
                        liveSpaceModel.memberViewModel().memberList.size
                    )
                )
            }
            25 -> {
                val fragment = first as LiveBroadcastFragment
                val url = second as String
                // The broadcast is dismissed before the URL is handled, so the link opens after
                // the fragment's dismiss action has run.
                fragment.dismissAction().run()
                UrlUtil.handleUrl(url)
            }
            26 -> {
                val fragment = first as LiveBroadcastFragment
                val it = second as MNAction
                // Every overlay child is cleared before the caller's action runs.
                fragment.overlayContainer.clearChildren()
                it.run()
            }
            27 -> {
                val fragment = first as LiveBroadcastFragment
                val it = second as ChimeMeetingData
                // The camera property callback is registered before initializeCamera, so property
                // changes made during initialization reach it. The meeting is joined last, after
                // the speaker state is set.
                fragment.onSetupTitle()
                fragment.cameraController().addOnPropertyChangedCallback(fragment.cameraPropertyCallback)
                fragment.cameraController().initializeCamera()
                fragment.updateSpeakerState(true)
                fragment.joinMeeting(it, true)
            }
            28 -> {
                val loadingModel = first as LiveBroadcastLoadingModel
                val fragment = second as LiveBroadcastFragment
                // The loading model and fragment are given to a LoadingModelUpdater, which is
                // posted through AppUtil.runOnUiThread rather than run inline here.
                AppUtil.runOnUiThread(LoadingModelUpdater(loadingModel, fragment))
            }
            else -> {
                // Fallback for every unmatched kind: copies the search bar's term into the
                // participant presence of the fragment's live space.
                val fragment = first as LiveSpaceParticipantsFragment
                val it = second  as SearchBarModel
                fragment.viewModel().liveSpace.participantPresence.searchTerm = it.searchTerm
            }
        }
    }

}
