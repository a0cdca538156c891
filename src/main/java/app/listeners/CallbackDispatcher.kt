/*
 * Dispatches many unrelated listener, callback and factory interfaces through one object that
 * holds a target and an integer selector, both fixed at construction. Each interface method casts
 * target to the type it expects and, where the method serves several uses, branches on selector to
 * pick the behaviour. Selector values are local to each method: 6 means a camera back press in
 * respond but a metadata event in the one-argument invoke, so a value says nothing outside its
 * method. The object keeps no state of its own beyond these two fields, though many branches
 * change fields on the target. A selector paired with the wrong target type fails with
 * ClassCastException at the moment the callback fires, not at construction.
 */
package app.listeners

import android.app.Application
import android.app.PendingIntent
import android.content.ClipData
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.os.RemoteException
import android.util.Log
import android.view.Display
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.State
import androidx.core.app.SharedElementCallback
import androidx.core.os.CancellationSignal
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.SpecialEffectsController
import androidx.media3.common.FlagSet
import androidx.media3.common.Format
import androidx.media3.common.Metadata
import androidx.media3.common.Player
import androidx.media3.common.Rating
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.decoder.DecoderOutputBuffer
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.ProgressiveDownloader
import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import androidx.media3.exoplayer.source.BundledExtractorsAdapter
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.exoplayer.video.VideoFrameReleaseHelper
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaController
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionResult
import androidx.media3.session.SessionToken
import androidx.media3.session.a0_2
import androidx.media3.session.d1_2
import androidx.media3.session.e1_2
import androidx.media3.session.f1_2
import androidx.media3.session.j0_2
import androidx.media3.session.o0_2
import androidx.media3.session.r0_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import b6.ConsumerBridge
import b6.VideoSurfaceSink
import b6.PlaybackState
import b6.ListenerBridge
import callbacks.ActionCallback
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.v_2
import com.google.firebase.messaging.y_2
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.perf.config.RemoteConfigManager
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.callbacks.OnInterceptTouchListener
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.ChatTab
import com.syrino.android.app.navigation.bottom.MainTab
import com.syrino.android.app.navigation.bottom.NotificationsTab
import com.syrino.android.app.navigation.bottom.ProfileTab
import com.syrino.android.app.navigation.bottom.SearchTab
import com.syrino.android.app.navigation.bottom.TabAdapter
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.MarketingInfo
import com.syrino.android.data.models.User
import com.syrino.android.databinding.FeatureTabLayoutBinding
import com.syrino.android.extensions.empty
import com.syrino.android.features.bottomtabs.views.BottomTabView
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.chat.fragments.LegacyFlexSpaceConversationDetailFragment
import com.syrino.android.features.chat.fragments.FlexSpaceActionRunnable
import com.syrino.android.features.chat.fragments.FlexSpaceConversationAction
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.feed.components.polls.PollHotColdComponent
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.payments.components.BillingAddressModel
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.features.profile.screens.LinkEditCallback
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.ProfileActionRunner
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ShakeDetector
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.ChartView
import com.syrino.android.ui.views.SpaceHorizontalListView
import decoder.BufferedDecoder
import decoder.DecodedBuffer
import handlers.FragmentCallback
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.intercom.android.sdk.fcm.IntercomFcmMessengerService
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.concurrent.ScheduledFuture
import kotlinx.coroutines.CompletableDeferred
import location.LocationRequestListener
import org.json.JSONException
import org.json.JSONObject
import subtitle.SubtitleSample
import timber.log.Timber

/**
 * 여러 콜백 인터페이스를 함께 구현하고, [selector] 값에 따라 [target]에 대해 수행할 동작을 고르는 객체입니다.
 */
@Suppress("UNCHECKED_CAST")
class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val selector: Int
) : ActivityResultCallback<Any?>, SharedElementCallback.OnSharedElementsReadyListener,
    CancellationSignal.OnCancelListener, InputConnectionCompat.OnCommitContentListener,
    ListenerSet.IterationFinishedEvent<Any?>, ListenerSet.Event<Any?>, Consumer<Any?>,
    androidx.media3.exoplayer.mediacodec.p_2, RequirementsWatcher.Listener, CacheWriter.ProgressListener,
    ProgressiveMediaExtractor.Factory,
    DefaultTrackSelector.TrackInfo.Factory<androidx.media3.exoplayer.trackselection.d_2>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory, VideoFrameReleaseHelper.DisplayHelper.Listener,
    BinarySearchSeeker.SeekTimestampConverter, DecoderOutputBuffer.Owner<DecoderOutputBuffer>,
    ConsumerBridge, ListenerBridge, d1_2, OnSuccessListener<Any?>, OnCompleteListener<Any?>,
    Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, Transformer<Any?, Any?>,
    TabLayoutMediator.TabConfigurationStrategy, Branch.BranchReferralInitListener,
    ShakeDetector.OnShakeListener, MNResponder<Any?, Any?>, MNResult<Any?>,
    SpaceHorizontalListView.OnCurrentViewChangeListener, ChartView.OnMarkerRenderEventListener,
    SwipeRefreshLayout.OnRefreshListener, MNTriResponder<Any?, Any?, Any?, Any?>,
    NestedScrollView.OnScrollChangeListener, ObservableOnSubscribe<Any>, OnInterceptTouchListener,
    OnFailureListener {

    /**
     * Picks the action by selector. Most branches run a side effect on the target fragment or
     * model and return a Boolean, while 9 and 12 return whatever the view model or cancelEdit
     * produces. Any selector not listed falls through to the WebFragment branch.
     */
    override fun respond(input: Any?): Any? {
        when (selector) {
            6 -> {
                val fragment = target as CameraFragment
                fragment.handleBackPress()
                // Always reports true after delegating, whatever handleBackPress did.
                return true
            }
            9 -> {
                val fragment = target as GlobalCreationFragment
                // Returns the view model flag as is, so the result is whatever hasSelectedSpace
                // holds at call time.
                return fragment.viewModel.hasSelectedSpace
            }
            12 -> {
                val fragment = target as PostDetailFragment
                Timber.d("Editor Cancel Button Clicked...")
                // Passes null to cancelEdit and returns its result unchanged.
                return fragment.cancelEdit(null)
            }
            15 -> {
                // For example, the label "Mic #2 (USB)" becomes "Mic  USB" with two spaces,
                // because the digit and the symbols are dropped while both spaces are kept.
                val device = input as MediaDevice
                val label = device.label
                // 영문자와 공백만 남깁니다.
                return Regex("[^A-Za-z ]").replace(label, String.empty())
            }
            16 -> {
                val fragment = target as ReadyToGoCreatorFragment
                fragment.backAction.run()
                return true
            }
            17 -> {
                val fragment = target as ReadyToGoInviteeFragment
                fragment.backAction.run()
                // Runs the same kind of back action as selector 16 but returns false instead of
                // true.
                return false
            }
            20 -> {
                val model = target as InternalCancelProgressFragmentModel
                model.goBack()
                return true
            }
            21 -> {
                val component = target as BillingAddressComposite
                val data = input as BillingCountryData
                // The component's model must be a BillingAddressModel, otherwise the cast throws.
                // Kotlin == compares the strings by value and is null-safe, so two null codes
                // count as a match.
                return data.countryCode == (component.model as BillingAddressModel).billingAddress.countryCode
            }
            24 -> {
                val fragment = target as QuizFragment
                // With no alert required, nothing is shown and false is returned.
                if (fragment.viewModel.shouldShowAlertOnBackPress()) {
                    // siloName fills the single format argument of the title template.
                    val titleArgs = arrayOf<Any?>(fragment.viewModel.siloName)
                    val confirmAction = ProfileActionRunner(3)
                    val builder = SmallDialogBuilder()
                    builder.withTitle(MNString.fromStringRes(R.string.dismiss_quiz_alert_title_template, *titleArgs))
                    builder.withSubtitle(R.string.dismiss_quiz_alert_subtitle)
                    // The "no" button runs ProfileActionRunner(4) directly, while the "yes" button
                    // wraps confirmAction in ActionCallback(15, ...).
                    builder.withGutters(
                        ActionWithTitle(R.string.no, ProfileActionRunner(4)),
                        ActionWithTitle(R.string.yes, ActionCallback(15, confirmAction))
                    )
                    builder.show()
                    // Returns true as soon as the dialog is shown, before the user picks either
                    // button.
                    return true
                }
                return false
            }
            25 -> {
                val fragment = target as SearchFragment
                fragment.viewModel.onHighlightedHashtagFetch()
                return true
            }
            else -> {
                // Reached for every selector other than those above. The back press is handed to
                // the web controller, together with a FragmentCallback(fragment, 3) built for this
                // fragment, and true is returned at once.
                val fragment = target as WebFragment
                fragment.webController.handleBackButton(FragmentCallback(fragment, 3))
                return true
            }
        }
    }

    /**
     * Serialises a SessionEvent for transport. The event is encoded to a string, logged under the
     * EventGDTLogger tag, and returned as its UTF-8 bytes, so an ASCII-only encoding of 120
     * characters yields 120 bytes.
     */
    override fun apply(input: Any?): Any? {
        val event = input as SessionEvent
        val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
        Log.d("EventGDTLogger", "Session Event: $encoded")
        return encoded.toByteArray(Charsets.UTF_8)
    }

    /**
     * Selector 23 applies a connection result to the controller once; any other selector merges a
     * position update from a PlaybackState into controller.o.
     */
    override fun b(controller: a0_2) {
        when (selector) {
            23 -> {
                val state = target as androidx.media3.session.b_2
                // A non-null z shows a result was already applied, so a second one is logged as an
                // error and the controller is released.
                if (controller.z != null) {
                    androidx.media3.common.util.Log.e(
                        "MCImplBase",
                        "Cannot be notified about the connection result many times. Probably a bug or malicious app."
                    )
                    controller.x().release()
                } else {
                    // Fields are copied from state in order: s and t must be set before a0_2.q
                    // derives commands from them, and r together with those commands must be set
                    // before CommandButton.e builds q.
                    controller.z = state.c
                    controller.p = state.d
                    controller.r = state.e
                    controller.s = state.f
                    controller.t = state.g
                    val commands = a0_2.q(controller.s, controller.t)
                    controller.u = commands
                    controller.q = CommandButton.e(state.k, controller.r, commands)
                    controller.o = state.j
                    try {
                        // If linkToDeath throws RemoteException, the remote binder is already
                        // gone, so the controller is released and the method returns before the
                        // token is built and before x().b() runs.
                        state.c.asBinder().linkToDeath(controller.g, 0)
                    } catch (e: RemoteException) {
                        controller.x().release()
                        return
                    }
                    val token = controller.e
                    // The new SessionToken keeps uid and packageName from the existing token e and
                    // takes its remaining values from state.
                    controller.l = SessionToken(token.uid, state.a, state.b, token.packageName, state.c, state.h)
                    controller.E = state.i
                    // Called last, only after every field above has been filled and the death link
                    // has succeeded.
                    controller.x().b()
                }
            }
            else -> {
                val positionState = target as PlaybackState
                // Updates are merged only while connected and while controller.k is empty;
                // otherwise the update is dropped.
                if (controller.isConnected && controller.k.isEmpty()) {
                    // The comparison is strict, so an update whose timestamp equals the current
                    // one, for example 1000 against 1000, is ignored.
                    val current = controller.o.c
                    // 더 최신이면서 같은 구간에 속하는 위치 정보만 반영합니다.
                    if (current.timestamp < positionState.timestamp && f1_2.a(positionState, current)) {
                        controller.o = controller.o.j(positionState)
                    }
                }
            }
        }
    }

    /**
     * Scores a codec against the target format: 1 when MediaCodecInfo reports the format as
     * functionally supported, 0 otherwise.
     */
    override fun c(candidate: Any?): Int {
        val format = target as Format
        val info = candidate as MediaCodecInfo
        return if (info.isFormatFunctionallySupported(format)) 1 else 0
    }

    /**
     * Builds one d_2 per track in the group, each pairing its track index with formatSupport at
     * the same index.
     */
    override fun create(
        rendererIndex: Int,
        trackGroup: TrackGroup,
        formatSupport: IntArray
    ): List<androidx.media3.exoplayer.trackselection.d_2> {
        val parameters = target as DefaultTrackSelector.Parameters
        val builder = ImmutableList.builder<androidx.media3.exoplayer.trackselection.d_2>()
        // formatSupport needs at least trackGroup.length entries; a group of 3 tracks reads
        // indices 0, 1 and 2, and a shorter array throws ArrayIndexOutOfBoundsException.
        for (trackIndex in 0 until trackGroup.length) {
            builder.add(
                androidx.media3.exoplayer.trackselection.d_2(
                    rendererIndex, trackGroup, trackIndex, parameters, formatSupport[trackIndex]
                )
            )
        }
        // The returned list is an immutable Guava list, so callers cannot add to it or remove from
        // it.
        return builder.build()
    }

    /**
     * Builds a RandomTrackSelection from the definition's group, tracks and type, plus factory.a
     * from the target factory.
     */
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        val factory = target as RandomTrackSelection.Factory
        return RandomTrackSelection(definition.group, definition.tracks, definition.type, factory.a)
    }

    /**
     * Wraps the target ExtractorsFactory in a BundledExtractorsAdapter, creating a new adapter on
     * every call.
     */
    override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor {
        val extractorsFactory = target as ExtractorsFactory
        return BundledExtractorsAdapter(extractorsFactory)
    }

    override fun run(
        session: r0_2,
        controller: MediaSession.ControllerInfo,
        sequenceNumber: Int
    ): ListenableFuture<*> {
        // Selector 26 forwards a rating, 28 runs a library request, and any other value runs the
        // target task and reports a result to the controller.
        when (selector) {
            26 -> {
                val rating = target as Rating
                val mediaSession = session.k
                val controllerInfo = session.y(controller)
                // checkNotNull fails with the given message when the session callback returns
                // null, so a null future never reaches the caller.
                return Assertions.checkNotNull(
                    session.e.onSetRating(mediaSession, controllerInfo, rating),
                    "Callback.onSetRating must return non-null future"
                )
            }
            28 -> {
                val params = target as MediaLibraryService.LibraryParams
                // Selector 28 requires the session to be a j0_2; any other session type throws
                // ClassCastException.
                val librarySession = session as j0_2
                return librarySession.I(controller, params)
            }
            else -> {
                val task = target as androidx.media3.session.a1_2
                // When session.o() is true, the task is skipped and an already-completed void
                // future is returned.
                if (session.o()) {
                    return Futures.immediateVoidFuture()
                }
                task.b(controller, session.s)
                // Sends a SessionResult with code 0, the media3 success code, under the same
                // sequence number the request carried.
                e1_2.A(controller, sequenceNumber, SessionResult(0))
                return Futures.immediateVoidFuture()
            }
        }
    }

    /**
     * Passes the target PendingIntent, which may be null, to the callback with the given sequence
     * number; a RemoteException from the callback propagates to the caller.
     */
    @Throws(RemoteException::class)
    override fun run(callback: o0_2, sequenceNumber: Int) {
        val sessionActivity = target as PendingIntent?
        callback.onSessionActivityChanged(sequenceNumber, sessionActivity)
    }

    /**
     * Converts the accumulated FlagSet into Player.Events bound to the target player and delivers
     * them in a single onEvents call.
     */
    override fun invoke(listener: Any?, flags: FlagSet) {
        val player = target as SimpleBasePlayer
        (listener as Player.Listener).onEvents(player, Player.Events(flags))
    }

    /**
     * The lambda is read from the Compose State when the result arrives, not when the callback was
     * registered, so the latest value of the state handles it.
     */
    override fun onActivityResult(result: Any?) {
        (target as State<(Any?) -> Any?>).value.invoke(result)
    }

    override fun onCancel() {
        // Selector 2 cancels a pending location request; any other value cancels a
        // SpecialEffectsController operation.
        when (selector) {
            2 -> {
                val listener = target as LocationRequestListener
                // The check and the set happen under the listener's lock, so only the first of
                // several concurrent cancels continues; later calls return at once.
                synchronized(listener) {
                    if (listener.canceled) {
                        return
                    }
                    listener.canceled = true
                }
                // Cleanup runs outside the lock. It clears the callback, stops location updates
                // for this listener, and removes any pending timeout runnable from the handler
                // before nulling it.
                listener.callback = null
                listener.locationManager.removeUpdates(listener)
                val timeoutRunnable = listener.timeoutRunnable
                if (timeoutRunnable != null) {
                    listener.handler.removeCallbacks(timeoutRunnable)
                    listener.timeoutRunnable = null
                }
            }
            else -> {
                val operation = target as SpecialEffectsController.Operation
                operation.cancel()
            }
        }
    }

    /**
     * Converts IME rich content into a ContentInfoCompat and offers it to the target view.
     */
    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        var extras = opts
        // Bit 1 is InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION; when it is set,
        // read permission is requested first, and a failure rejects the content by returning
        // false.
        if ((flags and 1) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val contentInfo = inputContentInfo.unwrap() as Parcelable?
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo)
        }
        val clip = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
        // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD; the clip holds one item built from
        // the content URI, and the link URI and extras ride along.
        val payload = ContentInfoCompat.Builder(clip, 2)
            .setLinkUri(inputContentInfo.linkUri)
            .setExtras(extras)
            .build()
        // 뷰가 내용을 모두 처리했을 때만 true를 반환합니다.
        return ViewCompat.performReceiveContent(view, payload) == null
    }

    /**
     * Each selector hands the completed task to a different consumer; only selectors 3, 4 and the
     * default branch look at the task itself.
     */
    override fun onComplete(task: Task<Any?>) {
        when (selector) {
            0 -> y_2.a(target as Intent)
            1 -> {
                val pending = target as com.google.firebase.messaging.a0_2
                // trySetResult completes pending.b with null and does not throw if that source was
                // already completed.
                pending.b.trySetResult(null)
            }
            // cancel(false) stops the scheduled future without interrupting it if it is already
            // running.
            2 -> (target as ScheduledFuture<*>).cancel(false)
            3 -> {
                // Every outcome calls onResult exactly once; cancellation and failure both report
                // (false, null).
                val onResult = target as (Boolean, AppUpdateInfo?) -> Unit
                if (task.isSuccessful) {
                    val info = task.result as AppUpdateInfo
                    // 2 is UpdateAvailability.UPDATE_AVAILABLE in Play Core, so any other
                    // availability value reports no update but still passes the info along.
                    val updateAvailable = info.updateAvailability() == 2
                    Timber.d("App Update Check Successful: Update Available: $updateAvailable")
                    onResult(updateAvailable, info)
                } else if (task.isCanceled) {
                    Timber.e("App Update Check Failed: Task was canceled")
                    onResult(false, null)
                } else {
                    val exception = task.exception
                    Timber.e("App Update Check Failed: ${exception?.message}")
                    onResult(false, null)
                }
            }
            4 -> IntercomFcmMessengerService.c(target as Application, task)
            else -> {
                // Bridges the Task into a coroutine deferred. The exception is checked first, then
                // cancellation, so task.result is only read for a task that succeeded.
                val deferred = target as CompletableDeferred<Any?>
                val exception = task.exception
                if (exception == null) {
                    if (task.isCanceled) {
                        deferred.cancel()
                    } else {
                        deferred.complete(task.result)
                    }
                } else {
                    deferred.completeExceptionally(exception)
                }
            }
        }
    }

    /**
     * Selector 3 builds the bottom navigation tabs; any other value builds feature tabs for a
     * FlexSpaceFragment.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (selector) {
            3 -> {
                val adapter = target as TabAdapter
                val bottomTab: BottomNavigationTab?
                when (position) {
                    0 -> {
                        val mainTab = MainTab(tab, BottomTabView(tab.view.context))
                        bottomTab = mainTab
                        adapter.mainTab = mainTab
                    }
                    1 -> {
                        val chatTab = ChatTab(tab, BottomTabView(tab.view.context))
                        bottomTab = chatTab
                        adapter.conversationsTab = chatTab
                    }
                    2 -> {
                        val searchTab = SearchTab(tab, BottomTabView(tab.view.context))
                        bottomTab = searchTab
                        adapter.searchTab = searchTab
                    }
                    3 -> {
                        val notificationsTab = NotificationsTab(tab, BottomTabView(tab.view.context))
                        bottomTab = notificationsTab
                        adapter.notificationTab = notificationsTab
                    }
                    4 -> {
                        val profileTab = ProfileTab(tab, BottomTabView(tab.view.context))
                        bottomTab = profileTab
                        adapter.profileTab = profileTab
                    }
                    else -> bottomTab = null
                }
                // A position above 4 leaves bottomTab null, so that TabLayout tab gets no id, tag
                // or custom view.
                if (bottomTab != null) {
                    tab.setId(bottomTab.tabId)
                    tab.setTag(bottomTab)
                    tab.setCustomView(bottomTab.bottomTabView)
                }
            }
            else -> {
                val fragment = target as FlexSpaceFragment
                // features must have an entry at position, and that entry must be a Feature,
                // otherwise the lookup or the cast throws.
                val feature = fragment.primarySpaceContext.features[position] as Feature
                // The feature layout is inflated as the tab's custom view, and binding runs only
                // when that view exists.
                val customView = tab.setCustomView(R.layout.feature_tab_layout).customView
                if (customView != null) {
                    val binding = FeatureTabLayoutBinding.bind(customView)
                    if (binding != null) {
                        fragment.bindFeatureTab(binding, false, feature)
                    }
                }
            }
        }
    }

    /**
     * Derives frame timing from the display refresh rate. At 60 Hz, k = 1e9 / 60 truncated to
     * 16,666,666 ns, and l = 16,666,666 × 80 / 100 = 13,333,332 ns.
     */
    override fun onDefaultDisplayChanged(defaultDisplay: Display?) {
        val helper = target as VideoFrameReleaseHelper
        if (defaultDisplay != null) {
            helper.k = (1E9 / defaultDisplay.refreshRate).toLong()
            // Multiplying by 80 before dividing by 100 keeps integer precision. l is always 80
            // percent of k.
            helper.l = helper.k * 80L / 100L
        } else {
            androidx.media3.common.util.Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // With no display, both values fall back to -9223372036854775807, the media3
            // C.TIME_UNSET marker.
            helper.k = -9223372036854775807L
            helper.l = -9223372036854775807L
        }
    }

    /**
     * Selector 0 hands the failure to RemoteConfigManager.b; any other value passes the exception
     * to an MNConsumer target.
     */
    override fun onFailure(e: Exception) {
        when (selector) {
            0 -> RemoteConfigManager.b(target as RemoteConfigManager, e)
            else -> {
                val onError = target as MNConsumer<Exception>
                onError.accept(e)
            }
        }
    }

    /**
     * Handles the Branch deep-link result. Only non-null params with no error are parsed, and
     * every other path ends in exactly one onFallback call.
     */
    override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
        val onFallback = target as () -> Unit
        if (referringParams != null && error == null) {
            try {
                // Marketing params are recorded before the path is read, so they are kept even
                // when the path is missing.
                MarketingInfo.getInstance().handleBranchIOParams(referringParams)
                // org.json getString throws JSONException when the key is absent, which leads to
                // the fallback below.
                var path = referringParams.getString("\$deeplink_path")
                Timber.d("Handling Branch IO link: $path, referring params: $referringParams")
                // When the match is not guaranteed, or the flag is missing, the path goes through
                // UrlUtil.removeMuat before use.
                if (!referringParams.optBoolean("+match_guaranteed", false)) {
                    Timber.d("Removing MUAT from Branch IO link because match wasn't guaranteed")
                    path = UrlUtil.removeMuat(path)
                }
                if (referringParams.optBoolean("+clicked_branch_link", false)) {
                    // The launch state is set to READY before the link is handled, and this path
                    // does not call onFallback.
                    LaunchManager.updateState(LaunchManager.State.READY)
                    Timber.d("Executing Branch IO URI: $path")
                    DeepLinkManager.handleLink(path, isExternal = false, isFromBranch = true)
                } else {
                    Timber.d("Branch was not OK with us handling this intent")
                    onFallback()
                }
            } catch (e: JSONException) {
                Timber.w("Could not parse Branch IO Data: ${e.message}")
                onFallback()
            }
        } else if (error != null) {
            Timber.w("Could not initialize Branch Deep Link Session: ${error.message}")
            onFallback()
        } else {
            Timber.w("Could not initialize Branch Deep Link Session, referring params were null")
            onFallback()
        }
    }

    /**
     * Decides whether the full-screen dialog takes over a touch for swipe-to-dismiss. Action 0 is
     * MotionEvent.ACTION_DOWN, which records the start Y; action 2 is ACTION_MOVE, which checks
     * the drag.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val dialog = target as FullScreenContainerDialog
        val currentFragment = dialog.currentFragment
        val dismissEnabled = dialog.isDismissEnabled
        var intercept = false
        // With dismiss disabled, nothing is recorded or intercepted, including the down event.
        if (dismissEnabled) {
            val action = event.action
            if (action != 0) {
                // 아래로 충분히 끌었을 때만 스와이프로 닫기를 가로챕니다.
                if (action == 2 && !(Math.abs(event.rawY - dialog.touchDownY) < 15.0f) && currentFragment != null
                    && currentFragment.canNavigate()
                ) {
                    val canSwipeToDismiss = currentFragment.canSwipeToDismiss
                    val movingDown = event.rawY > dialog.touchDownY
                    // A fragment that can still scroll up keeps the gesture, so swiping down
                    // scrolls its content before it can dismiss the dialog.
                    if (canSwipeToDismiss && movingDown && !currentFragment.canScrollUp()) {
                        intercept = true
                    }
                }
            } else {
                dialog.touchDownY = event.rawY
                dialog.initialTouchY = dialog.touchDownY
            }
        }
        return intercept
    }

    /**
     * Reports progress as a percentage to the downloader's f when f is set. For example, 2,500 of
     * 10,000 bytes gives 25.0.
     */
    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        val listener = (target as ProgressiveDownloader).f
        if (listener != null) {
            listener.onProgress(
                requestLength,
                bytesCached,
                if (requestLength != -1L && requestLength != 0L) bytesCached * 100.0f / requestLength else -1.0f
            )
        }
    }

    /**
     * Selector 18 refreshes the members list; any other value signals refresh through the
     * RecyclerComponent's model.
     */
    override fun onRefresh() {
        when (selector) {
            18 -> (target as SpaceMembersListFragment).membersList.refresh()
            else -> {
                val component = target as RecyclerComponent
                (component.model as RecyclerModel).signalOnRefresh()
            }
        }
    }

    /**
     * Colours the marker line, then centres it in one of ten equal slots: index 0 gives a bias of
     * 0.05, index 3 gives 0.35, and index 9 gives 0.95.
     */
    override fun onRenderMarker(color: Int, index: Int) {
        val component = target as PollHotColdComponent
        component.binding.markerLine.setBackgroundColor(color)
        component.constraintSet.setHorizontalBias(R.id.marker_line, (index + 0.5f) / 10)
        // The bias change is held in constraintSet and only shows once it is applied to the
        // binding root.
        component.constraintSet.applyTo(component.binding.root)
    }

    /**
     * Forwards the watcher and its bit mask of unmet requirements to the DownloadManager's b.
     */
    override fun onRequirementsStateChanged(requirementsWatcher: RequirementsWatcher, notMetRequirements: Int) {
        val downloadManager = target as DownloadManager
        downloadManager.b(requirementsWatcher, notMetRequirements)
    }

    /**
     * Calls handleScroll on every scroll change, whatever the offsets are.
     */
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val fragment = target as BaseAboutPlanFragment
        fragment.handleScroll()
    }

    /**
     * The bug filer opens from the fourth shake on: a count of 3 does nothing, a count of 4 shows
     * it, and every later count shows it again.
     */
    override fun onShake(count: Int) {
        val activity = target as MainActivity
        if (count > 3) {
            activity.showBugFiler()
        }
    }

    /**
     * Passes the platform listener to androidx.core.app.d_2.a.
     */
    override fun onSharedElementsReady() {
        val listener = target as android.app.SharedElementCallback.OnSharedElementsReadyListener
        androidx.core.app.d_2.a(listener)
    }

    /**
     * Selector 0 handles the FirebaseMessaging result; any other value passes the Boolean result
     * to RemoteConfigManager.a.
     */
    override fun onSuccess(result: Any?) {
        when (selector) {
            0 -> {
                val messaging = target as FirebaseMessaging
                val topicsSubscriber = result as v_2?
                if (messaging.isAutoInitEnabled) {
                    topicsSubscriber!!.e()
                }
            }
            else -> RemoteConfigManager.a(target as RemoteConfigManager, result as Boolean?)
        }
    }

    /**
     * The view's tag must be a CheerBarHolder; its cheer's user full name replaces the name text.
     */
    override fun onViewChange(view: View) {
        (target as LegacyCheerBarComponent).nameText
            .setText((view.tag as LegacyCheerBarComponent.FeedCheerAdapter.CheerBarHolder).cheer.userFullName)
    }

    /**
     * Returns the buffer to the target decoder; the buffer must be a DecodedBuffer, otherwise the
     * cast throws.
     */
    override fun releaseOutputBuffer(outputBuffer: DecoderOutputBuffer) {
        (target as BufferedDecoder).releaseOutputBuffer(outputBuffer as DecodedBuffer)
    }

    /**
     * Selectors 7 and 8 gate conversation access on space membership, 13 reports whether a
     * composer panel is open, and any other value creates a link editor component.
     */
    override fun run(): Any? {
        when (selector) {
            7 -> {
                val fragment = target as FlexSpaceConversationDetailFragment
                val user = User.current()
                // 소속 스페이스 회원이 아니면 가입 안내 대화상자를 띄웁니다.
                return if (user.isFlexSpaceMember(FlexSpace.get(fragment.conversation.id).id)) {
                    false
                } else {
                    DialogUtil.showJoinOwningSpaceDialog(
                        FlexSpace.get(fragment.conversation.id),
                        FlexSpaceActionRunnable(fragment, 2)
                    )
                    true
                }
            }
            8 -> {
                val fragment = target as LegacyFlexSpaceConversationDetailFragment
                val user = User.current()
                // Same rule as selector 7, for the legacy fragment, with
                // FlexSpaceConversationAction used as the dialog action.
                return if (user.isFlexSpaceMember(FlexSpace.get(fragment.conversation.id).id)) {
                    false
                } else {
                    DialogUtil.showJoinOwningSpaceDialog(
                        FlexSpace.get(fragment.conversation.id),
                        FlexSpaceConversationAction(fragment, 2)
                    )
                    true
                }
            }
            13 -> {
                val fragment = target as PostFragment
                val model = fragment.composerToolbar.model
                // True when any one of the mentions, hashtags or options-menu toggles is on.
                return model.mentionsToggled || model.hashtagsToggled || model.optionsMenuToggled
            }
            else -> {
                val fragment = target as PersonalLinksEditFragment
                // Each call creates a fresh model and component, with LinkEditCallback variants 2
                // and 3 attached for editor actions and focus.
                val model = LinkEditModel()
                model.setOnEditorActionListener(LinkEditCallback(fragment, 2))
                model.setOnEditorFocusListener(LinkEditCallback(fragment, 3))
                return LinkEditComponent(model)
            }
        }
    }

    /**
     * Runs the action on subscription and then emits one new Any as a signal. If run throws,
     * onNext is not reached, and Observable.create routes the exception to onError.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val action = target as MNAction
        action.run()
        emitter.onNext(Any())
    }

    /**
     * The task argument is not read; the result comes from the target task, which must already be
     * complete for its result to be available.
     */
    override fun then(task: Task<Any?>): Any? {
        return (target as Task<*>).result as FirebaseRemoteConfigInfo?
    }

    /**
     * Binary search seeking works in FLAC sample numbers, so each time in microseconds is
     * converted to a sample number using the stream metadata.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }

    override fun invoke(listener: Any?) {
        // Each branch delivers a different event to a Player.Listener: 6 media metadata from
        // owner.a.R, 7 the target Metadata, and any other value the target CueGroup.
        when (selector) {
            6 -> {
                val owner = target as androidx.media3.exoplayer.a_2
                (listener as Player.Listener).onMediaMetadataChanged(owner.a.R)
            }
            7 -> {
                val metadata = target as Metadata
                (listener as Player.Listener).onMetadata(metadata)
            }
            else -> {
                val cueGroup = target as CueGroup
                (listener as Player.Listener).onCues(cueGroup)
            }
        }
    }

    /**
     * The continuation's input is not read; it returns an already-completed Task that holds the
     * target fetch response.
     */
    override fun then(result: Any?): Task<Any?> {
        val response = target as ConfigFetchHandler.FetchResponse
        return Tasks.forResult<Any?>(response)
    }

    override fun respond(editModel: Any?, actionId: Any?, event: Any?): Any? {
        val model = target as ExternalSSOFinishAccountCreationFragmentModel
        val imeAction = actionId as Int?
        // 완료(IME 동작 6) 키일 때만 제출합니다.
        return if (imeAction == null || imeAction != 6) {
            false
        } else {
            model.submit()
            true
        }
    }

    override fun accept(value: Any?) {
        // Selectors 10, 19, 20 and 22 each handle one value type; any other value hands the target
        // Surface, possibly null, to a VideoSurfaceSink.
        when (selector) {
            10 -> {
                val error = target as Throwable
                (value as DrmSessionEventListener.EventDispatcher).drmSessionManagerError(error as Exception)
            }
            19 -> {
                val extractor = target as SubtitleExtractor
                val cuesWithTiming = value as CuesWithTiming
                val startTimeUs = cuesWithTiming.startTimeUs
                val cues: ImmutableList<Cue> = cuesWithTiming.cues
                val durationUs = cuesWithTiming.durationUs
                // Cues and their duration are encoded through the extractor's b, and the bytes are
                // stamped with the cue start time.
                val encoded = extractor.b.encode(cues, durationUs)
                val sample = SubtitleSample(startTimeUs, encoded)
                extractor.d.add(sample)
                // Example with a seek time of 5,000,000 µs: cues ending at 4,000,000 are stored
                // but not emitted, while cues ending at 6,000,000 are both stored and emitted.
                val seekTimeUs = extractor.k
                // A sample is emitted when no seek position is set (the unset-time marker) or when
                // its end is at or after the seek time. Every sample is still stored in d, so
                // earlier cues remain available.
                if (seekTimeUs == -9223372036854775807L || cuesWithTiming.endTimeUs >= seekTimeUs) {
                    extractor.a(sample)
                }
            }
            // Collects each CuesWithTiming into the target builder in arrival order.
            20 -> (target as ImmutableList.Builder<CuesWithTiming>).add(value as CuesWithTiming)
            22 -> {
                val controller = target as MediaController
                (value as MediaController.Listener).onDisconnected(controller)
            }
            else -> {
                val surface = target as Surface?
                (value as VideoSurfaceSink).setVideoSurface(surface)
            }
        }
    }
}
