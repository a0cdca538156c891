/*
 * Shows one feed post with its comment thread in a scrolling list and a composer bar footer for
 * writing, editing or replying to comments. The companion factories put the card and flags into
 * the arguments, and onSetupComponents reads them to build the PostDetail, the adapter, the
 * composer and the title. All composer actions share the draft that DraftComment.current()
 * returns: each one replaces it through create, edit or createReply, and confirmDiscardDraft gates
 * every switch. The commit button validates mentions first, and a later fragment result carrying
 * the recorded request id commits without validating. Bus events collected while the view lives
 * update the composer's touch handling and the draft's video state.
 */
package com.syrino.android.features.feed.screens

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.events.Event
import com.syrino.android.app.events.EventBus
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.content.posts.events.PostUpdatedEvent
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.features.flexspaces.api.UserJoinedSpaceEvent
import com.syrino.android.features.flexspaces.api.UserLeftSpaceEvent
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.attachments.video.events.CommentVideoAssetStatusUpdatedEvent
import com.syrino.android.features.media.attachments.video.events.VideoAssetThumbnailUpdatedEvent
import com.syrino.android.models.FragmentModel
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Acts as a feed screen host for the comment list, guards an unsent draft on back, and can sit
 * alone as a popup or be embedded in a space or event page.
 */
class PostDetailFragment : FullComponentFragment(), OnFragmentBackListener, FeedScreenHost, DisableSpaceContext {
    override val hostContext: Int
        get() = 10

    override val hostTitle: TitleModel = TitleModel.createFor(this)
        .setCornerStyle(1)
        .setColorStyle(TitleColorStyle.DEFAULT_DARK)

    /**
     * Swipe-dismiss is allowed only while the current draft is clean; the setter ignores any
     * assigned value, so this rule cannot be overridden from outside.
     */
    override var canSwipeToDismiss: Boolean
        get() = !DraftComment.current().isDirty
        set(value) {}

    /**
     * Popup navigation applies only when the screen stands alone, not when embedded in a space or
     * event page.
     */
    override fun isPopupNavigation(): Boolean =
        !isForSpacePage && !isForEventPage

    override fun canBodyScroll(): Boolean = false

    /**
     * Assigned in onSetupComponents; any method that reads it earlier (startNewDraft, clearDraft,
     * fetchComments) throws UninitializedPropertyAccessException, as does recyclerAdapter below.
     */
    lateinit var postDetail: PostDetail
    lateinit var recyclerAdapter: CommentAdapter
    private val recyclerComponent: RecyclerComponent = RecyclerComponent(RecyclerModel())
    private var startNewComment: Boolean = false
    private var committing: Boolean = false
    val composerBar: ComposerBarComponent by lazy { ComposerBarComponent() }
    /**
     * Every factory stores the card under "card_model"; if the argument is missing, the cast
     * throws on first access, which can be as early as onCreate's analytics call.
     */
    val postCard: PostCard by lazy { requireArguments().getSerializable("card_model") as PostCard }
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(requireContext()) }
    private val headerLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(requireContext()) }
    /**
     * -1 means no comment to scroll to.
     */
    var scrollToCommentId = -1L
    /**
     * Request id recorded by the mention-validation callback; onFragmentResult compares incoming
     * results against it.
     */
    private var pendingRequestId: String = ""
    /**
     * One-shot handlers keyed by request id; each is removed after its first result, and
     * registering the same id again replaces the earlier handler.
     */
    private val fragmentResultHandlers: MutableMap<String, MNBiConsumer<String, Serializable?>> = mutableMapOf()

    // Non-members get a handler that intercepts touches on the composer bar
    val touchHandler
        get() = postCard.owningSpaceTag.let { owningSpaceTag ->
            if (owningSpaceTag.isMember) null else MNResult { DialogUtil.showJoinSpaceDialog(this, owningSpaceTag) }
        }

    /**
     * The id is checked inside the posted block, so the block uses whatever value
     * scrollToCommentId holds when it runs.
     */
    private fun goScrollToComment() {
        post {
            if (scrollToCommentId != -1L) {
                scrollToComment(scrollToCommentId)
            }
        }
    }

    /**
     * Routes bus events to this screen. The action runs when the member joins or leaves the post's
     * owning space, and the caller passes updateComposerTouch so the composer's join prompt
     * follows membership. Event types not listed here are ignored.
     */
    private fun handleEvent(event: Event, action: MNAction) {
        when (event) {
            is PostUpdatedEvent -> {
                val postType = postCard.postType
                // Only posts of type "event" or "event_page" refresh on an update to this post,
                // and the list is redrawn when the refresh succeeds.
                if (event.feedData.postId == postCard.postId && postType.isEqualAny("event", "event_page")) {
                    postCard.refresh(this, { recyclerAdapter.notifyDataSetChanged() }, { Timber.w(it.toString()) })
                }
            }
            is UserJoinedSpaceEvent -> {
                if (event.spaceId == postCard.owningSpaceId) {
                    action.run()
                }
            }
            is UserLeftSpaceEvent -> {
                if (event.spaceId == postCard.owningSpaceId) {
                    action.run()
                }
            }
            is CommentVideoAssetStatusUpdatedEvent -> {
                // Works out which video asset the draft is tracking: its existing video unless
                // that is marked for deletion, otherwise a newly uploaded asset, otherwise -1. For
                // example, a draft whose existing video is marked deleted and that has a fresh
                // upload tracks the upload's id, so only status events for that id reach it.
                val comment = composerBar.model.draft as? DraftComment
                if (comment != null) {
                    val assetId = if (comment.hasExistingVideo && !comment.deleteExistingAttachment) {
                        comment.existingVideo.id
                    } else if (comment.hasUploadedVideoAsset) {
                        comment.newVideoAsset().id
                    } else {
                        -1L
                    }
                    if (event.assetId == assetId) {
                        comment.updateAssetStatus(event.status)
                    }
                }
            }
            is VideoAssetThumbnailUpdatedEvent -> {
                (composerBar.model.draft as? DraftComment)?.realtimeAssetUpdate(
                    event.externalAssetId,
                    event.thumbnailAssetId,
                    event.thumbnailUrl
                )
            }
        }
    }

    /**
     * The 100 ms delay is added to any delay the caller applies; startNewDraft's scroll therefore
     * starts about 400 ms after it is asked for.
     */
    fun smoothScrollToPosition(position: Int) {
        runWithDelay({ recyclerComponent.recycler.smoothScrollToPosition(position) }, 100L)
    }

    /**
     * The list is checked first (1 means downward); the inherited answer is used only when the
     * list itself cannot move.
     */
    override fun canScrollDown(): Boolean {
        return recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()
    }

    override fun canScrollUp(): Boolean {
        return recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()
    }

    /**
     * Drops the top bar overlay at once, but resets the host background to transparent with no
     * image only after 500 ms.
     */
    override fun onPause() {
        FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(false)
        AppUtil.runAfterDelay(500L) {
            setHostBackgroundColor(Color.TRANSPARENT)
            setHostBackgroundImage("")
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Restores the overlay that onPause removed, but only for dark-contrast cards.
        if (postCard.contrastStyle == ContrastStyle.DARK) FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(true)

        // Embedded screens with comments enabled redraw the list on every resume.
        if ((isForSpacePage || isForEventPage) && postCard.commentsEnabled) {
            lifecycleScope.launch {
                recyclerAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Steps run in order: the join prompt, then the discard check, which calls this method again
     * after a confirmed discard. Then a new draft is created for this post, the composer is marked
     * dirty and focused, and after 300 ms the list scrolls to its last item.
     */
    fun startNewDraft() {
        // An outsider of the post's space is asked to join first, as a touch on the composer asks.
        if (touchHandler?.run() == true) return
        if (!confirmDiscardDraft(MNAction { startNewDraft() })) {
            return
        }
        DraftComment.create(postDetail.postId)
        val component = composerBar
        component.model.markDirty()
        component.focus()
        runWithDelay({ smoothScrollToPosition(recyclerAdapter.itemCount - 1) }, 300L)
    }

    /**
     * After a confirmed discard, the dialog path re-enters with the same comment and parent.
     * Labels switch to editing mode before the composer is redrawn, and the list scrolls to the
     * comment after 500 ms.
     */
    fun editComment(comment: Comment, parent: Comment?) {
        if (!confirmDiscardDraft(MNAction { editComment(comment, parent) })) {
            return
        }
        DraftComment.edit(postDetail.postId, comment, parent)
        updateComposerLabels()
        composerBar.model.markDirty()
        runWithDelay({ scrollToComment(comment.id) }, 500L)
    }

    /**
     * Same flow as editComment, but it starts a reply draft and also focuses the composer so
     * typing can begin.
     */
    fun replyToComment(comment: Comment) {
        if (!confirmDiscardDraft(MNAction { replyToComment(comment) })) {
            return
        }
        DraftComment.createReply(postDetail.postId, comment)
        updateComposerLabels()
        val component = composerBar
        component.model.markDirty()
        component.focus()
        runWithDelay({ scrollToComment(comment.id) }, 500L)
    }

    /**
     * Back proceeds at once when the draft is clean. When the draft is dirty, back is held, and
     * the dialog's discard path clears the draft and then runs onContinueBack.
     */
    override fun onBack(onContinueBack: MNAction?) {
        if (confirmDiscardDraft(onContinueBack)) {
            MNCallback.safeInvoke(onContinueBack)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LegacyAnalytics.sendEvent(
            "viewed post",
            "read",
            "post",
            postCard.postId.toString(),
            postCard.owningSpaceId,
            SpaceContext.getPrimaryNonDialogSpace().id
        )
    }

    /**
     * Attaches the card to the fragment model under "field:post_card".
     */
    override fun onCreateFragmentModel(): FragmentModel =
        super.onCreateFragmentModel().attachField("field:post_card", postCard)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The collection is bound to the view's lifecycle, so it stops when the view is destroyed
        // and starts again with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            EventBus.events.collect { event ->
                handleEvent(event, MNAction { updateComposerTouch() })
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * A true result for the recorded mention request marks the composer busy and commits without
     * validating again. Any other result, including a non-true answer to that same request, goes
     * to the handler registered for its id, if there is one.
     */
    override fun onFragmentResult(requestId: String, result: Serializable?) {
        if (pendingRequestId == requestId && (result as? Boolean) == true) {
            composerBar.model.markBusy()
            commitDraft(false, MNAction { clearDraft() })
        } else {
            if (fragmentResultHandlers.containsKey(requestId)) {
                Timber.d("Forwarding Request Result [$requestId] to Registered Handler")
                MNCallback.safeInvoke(fragmentResultHandlers[requestId], requestId, result)
                fragmentResultHandlers.remove(requestId)
            }
        }
    }

    override fun onMainFragmentResume() {
        super.onMainFragmentResume()

        // Course items reload their owning space on resume and redraw the list when the reload
        // succeeds; failures are ignored.
        if (postCard.isCourseItem) {
            FlexSpace.refresh(
                this,
                postCard.owningSpaceId,
                { recyclerAdapter.notifyDataSetChanged() },
                RxUtil.getEmptyConsumer()
            )
        }
    }

    override fun onSetupComponents() {
        startNewComment = getArgumentSafe("start_new_comment", false)
        // Asked for once: the screen made anew (a rotation) keeps the comment being written.
        arguments?.remove("start_new_comment")
        scrollToCommentId = getArgumentSafe("scroll_to_comment", -1L)
        // The PostDetail is built from the card and the scroll target, so it exists before the
        // adapter and composer that use it.
        postDetail = PostDetail(postCard, scrollToCommentId)
        // A comment left written on another post (its screen closed under another) is not offered here.
        if (DraftComment.current().postId != postDetail.postId) DraftComment.create(postDetail.postId)

        recyclerAdapter = CommentAdapter(this)

        recyclerComponent.model.also {
            it.setAdapter(recyclerAdapter)
            it.setLayoutManager(layoutManager)
            it.setSwipeToRefreshEnabled(false)
            // Nested scrolling is on only when embedded in a space or event page.
            it.setEnableNestedScrolling(isForSpacePage || isForEventPage)
        }

        composerBar.model.also { model ->
            model.setSpaceId(postCard.owningSpaceTag.id)
            model.setHashtagField(HashtagField.DESCRIPTION)
            model.setHashtagEntityType(HashtagEntityType.COMMENT)
            // Video attachments need both the network's upload permission and the
            // native-videos-in-comments flag.
            model.setSupportVideoAttachments(
                Network.current().canUploadVideos() && Network.current()
                    .isFeatureFlagEnabled(TransitionalFeatureFlag.NATIVE_VIDEOS_IN_COMMENTS)
            )

            // The composer is hidden when comments are disabled. Its commit button always
            // validates mentions; only the fragment-result path skips validation.
            model
                .setDraftRepositoryKey(DraftComment.draftRepositoryKey)
                .setThemeContext(postCard.contextTheme)
                .toggleGone(!postDetail.commentsEnabled)
                .setContrastStyle(postCard.contrastStyle)
                .setOnAttachImageClickListener { }
                .setOnAttachFileClickListener { updateComposerLabels() }
                .setOnAttachGifClickListener { updateComposerLabels() }
                .setOnAttachMediaClickListener { }
                .setOnCancelClickListener { clearDraft() }
                .setOnCommitClickListener { commitDraft(true, MNAction { clearDraft() }) }
        }

        // Also installs the touch handler, since updateComposerLabels ends by calling
        // updateComposerTouch.
        updateComposerLabels()

        hostTitle.setPrimaryLeftDefault(this)
        // The more menu is shown unless the post is a course item with comments off, and it is
        // debounced against repeated taps.
        if (postCard.isNotCourseItem || postCard.commentsEnabled) {
            hostTitle.setPrimaryRightIcon(
                R.drawable.more_24,
                MNDebouncer().debouncedConsumer { showPostDetailMenuDialog(this, it) }
            )
        }
        // An embedded screen shows no title bar of its own.
        if (!isForSpacePage && !isForEventPage) {
            TitleComponent(hostTitle).attachToFragment(this)
        }

        addBodyComponent(recyclerComponent)

        // toggle top bar dark/light depending on fragment contrast style
        if (postCard.contrastStyle.isEqualAny(ContrastStyle.DARK, ContrastStyle.THEME)) {
            // With THEME contrast the listener is still set, but darkContent is false, so
            // scrolling always removes the top bar overlay; with DARK contrast the overlay stays
            // only while the list is at its top.
            val darkContent = postCard.contrastStyle == ContrastStyle.DARK

            recyclerComponent.model.setOnScrollListener { _, _, _ ->
                FullScreenContainerDialog.getInstance()
                    ?.setTopBarOverContainer(darkContent && !recyclerComponent.recycler.canScrollVertically(-1))
            }
        }

        addFooterComponent(composerBar)

        // Articles and events do not fetch comments at this point (an article's come once its page
        // has loaded).
        if (postCard !is ArticleCard && postCard !is EventCard) {
            fetchComments()
        }
        // Runs last, so the composer and list are fully set up before the draft is focused and
        // scrolled to.
        if (startNewComment) startNewDraft()
    }

    /** What the post's more menu did: 2 start a comment, 1 the post is gone, 6 edit it in the composer; else redraw. */
    val menuResultHandler = MNConsumer<MoreMenuResult> {
        when (it.action) {
            2 -> startNewDraft()
            1 -> goBack()
            6 -> PostFragment.fromPostCard(postCard).show()
            else -> recyclerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns the delete action without running it; the caller decides when the action runs.
     */
    fun deleteAction(comment: Comment) = MNAction {
        postDetail.delete(this, comment) {
            recyclerAdapter.notifyDataSetChanged()
            // The comment the composer was editing or answering is gone: it starts over on a new one.
            val draft = DraftComment.current()
            // A draft with originalId 0 is not editing or answering a stored comment, so it is
            // kept.
            if (draft.originalId != 0L && postDetail.findCommentIndex(draft.originalId) == -1) clearDraft()
        }
    }

    /**
     * Replaces the current draft with an empty one for this post, then resets the labels, drops
     * the asset status callback, removes focus and re-renders the composer.
     */
    fun clearDraft() {
        DraftComment.create(postDetail.postId)
        updateComposerLabels()

        composerBar.also {
            it.model.clearAssetStatusCallback()
            it.clearFocus()
            it.renderAndPopulate()
        }
    }

    /**
     * Commits the current draft. The target's index is looked up once, before sending: the draft's
     * originalId decides whether postDetail edits, replies at that index, or sends a new comment.
     */
    fun commitDraft(validateMentions: Boolean, action: MNAction) {
        Timber.d("Committing Draft Comment...")
        committing = true
        val comment = DraftComment.current()
        val commentIndex = postDetail.findCommentIndex(comment.originalId)
        // The answer may come after the member left the post: a draft begun since (on another post) is left be.
        val onSent = MNAction { if (DraftComment.current() === comment) action.run() }
        val commit = MNAction {
            when {
                comment.isEditing() -> postDetail.edit(commentIndex, comment, onSent)
                comment.isReply() -> postDetail.reply(commentIndex, comment, onSent)
                else -> postDetail.sendComment(comment, onSent)
            }
        }
        // With validation on, the commit runs only through validateDraftMentions. If that raises a
        // confirmation, the returned id is kept so the answer can commit later via
        // onFragmentResult.
        if (validateMentions) {
            Timber.d("Validating At-Mentions...")
            postDetail.validateDraftMentions(
                this,
                comment,
                commit,
                { pendingRequestId = it },
                { Timber.w(it.toString()) }
            )
        } else {
            Timber.d("Skipping At-Mention Validation...")
            MNCallback.safeInvoke(commit)
        }
    }

    /**
     * Returns true when the caller may go on at once; a clean draft is also replaced with a fresh
     * one in that case. Returns false after showing the dialog, whose discard choice clears the
     * draft and runs afterAction, and whose keep choice refocuses the composer.
     */
    fun confirmDiscardDraft(afterAction: MNAction?): Boolean =
        if (DraftComment.current().isDirty) {
            DialogUtil.showDraftDirtyDiscardDialog(
                MNAction {
                    clearDraft()
                    MNCallback.safeInvoke(afterAction)
                },
                MNAction { composerBar.focus() }
            )
            false
        } else {
            clearDraft()
            true
        }

    // Joined the post's space (from the join prompt): the comments and the composer take taps now.
    override fun onUpdateFragmentView(intent: android.content.Intent) {
        super.onUpdateFragmentView(intent)
        if (isViewAvailable()) {
            updateComposerTouch()
            recyclerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Has no branding to load, so it reports completion right away.
     */
    override fun refreshBranding(onComplete: MNAction) {
        onComplete.run()
    }

    override fun refreshHostTitle() {
        hostTitle.markDirty()
    }

    override fun registerHostFragmentResultHandler(requestId: String, callback: MNBiConsumer<String, Serializable?>) {
        Timber.d("Registering Fragment Result Handler: $requestId")
        fragmentResultHandlers[requestId] = callback
    }

    /**
     * After changing the container background, calls onScrolled(0, 0) on the list with zero
     * distance.
     */
    override fun setHostBackgroundColor(@ColorInt color: Int) {
        withContainerBackgroundColor(color)
        recyclerComponent.recycler.onScrolled(0, 0)
    }

    override fun setHostBackgroundImage(url: String) {
        withContainerBackgroundImage(url)
        recyclerComponent.recycler.onScrolled(0, 0)
    }

    override fun toggleHostScrollIntercept(enable: Boolean) {
        recyclerComponent.apply { toggleTouchIntercept(enable) }
    }

    /**
     * Does nothing when comments are disabled. On success it redraws the list and then scrolls to
     * the requested comment; failures are only logged.
     */
    fun fetchComments() {
        if (postDetail.commentsEnabled) {
            postDetail.fetchComments(
                this,
                {
                    recyclerAdapter.notifyDataSetChanged()
                    goScrollToComment()
                },
                { Timber.w(it.toString()) }
            )
        }
    }

    /**
     * Read from the arguments on each access; false when the flag is absent.
     */
    val isForEventPage: Boolean
        get() = getArgumentSafe("for_event_page", false)

    val isForSpacePage: Boolean
        get() = getArgumentSafe("for_space_page", false)

    /**
     * findCommentIndex returns -1 for an unknown id, and nothing scrolls then; otherwise the index
     * is used directly as the list position.
     */
    fun scrollToComment(commentId: Long) {
        val pos = postDetail.findCommentIndex(commentId)
        if (pos != -1) smoothScrollToPosition(pos)
    }

    /**
     * Picks the composer's context text, hint and commit icon. Editing is checked before replying,
     * so a draft that reports both shows the editing labels. Every path ends by refreshing the
     * touch handler.
     */
    fun updateComposerLabels() {
        composerBar.model.also {
            it.analyticsContext.setScreenName("comment")
            when {
                DraftComment.current().isEditing() -> {
                    it.setContextTextRes(R.string.editing_comment)
                    it.clearHintText()
                    it.setCommitButtonIconRes(R.drawable.checkbox_fill_selected_24)
                }
                DraftComment.current().isReply() -> {
                    it.setContextText(resolveString(R.string.reply_to_template, DraftComment.current().replyingToName))
                    it.setHintTextRes(R.string.reply_hint_ellipsis)
                    it.setCommitButtonIconRes(R.drawable.arrow_boxed_up_24)
                }
                else -> {
                    it.clearContextText()
                    it.setHintTextRes(R.string.comment_hint_ellipsis)
                    it.setCommitButtonIconRes(R.drawable.arrow_boxed_up_24)
                }
            }
        }
        updateComposerTouch()
    }

    /**
     * A member gets a null handler, which removes any join prompt installed while they were
     * outside the space.
     */
    fun updateComposerTouch() {
        composerBar.model.also {
            it.setOnTouch(touchHandler)
        }.markDirty()
    }

    companion object {

        /**
         * Builds a screen that may open straight into a new comment. A new fragment has no
         * arguments yet, so a fresh Bundle is used, and every value is stored with
         * putSerializable.
         */
        @JvmStatic
        fun create(
            model: PostCard,
            startNewComment: Boolean
        ): PostDetailFragment {
            val fragment = PostDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Any?>(
                "card_model" to model,
                "start_new_comment" to startNewComment
            ).forEach { (key, value) -> arguments.putSerializable(key, value as Serializable?) }
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Builds a screen that scrolls to the given comment once comments load; -1 means no
         * scroll.
         */
        @JvmStatic
        fun create(
            model: PostCard,
            scrollToCommentId: Long
        ): PostDetailFragment {
            val fragment = PostDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Any?>(
                "card_model" to model,
                "scroll_to_comment" to scrollToCommentId
            ).forEach { (key, value) -> arguments.putSerializable(key, value as Serializable?) }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun createForEventPage(model: PostCard, scrollToCommentId: Long = -1L): PostDetailFragment {
            val fragment = PostDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Any?>(
                "card_model" to model,
                "for_event_page" to true,
                "scroll_to_comment" to scrollToCommentId
            ).forEach { (key, value) -> arguments.putSerializable(key, value as Serializable?) }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun createForSpacePage(model: PostCard, scrollToCommentId: Long = -1L): PostDetailFragment {
            val fragment = PostDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Any?>(
                "card_model" to model,
                "for_space_page" to true,
                "scroll_to_comment" to scrollToCommentId
            ).forEach { (key, value) -> arguments.putSerializable(key, value as Serializable?) }
            fragment.arguments = arguments
            return fragment
        }
    }

}
