/*
 * Hosts the composer screen used to create or edit a quick post, question or poll. The draft is
 * not held by the fragment: it sits in DraftRepository under the key stored in the arguments, and
 * every read of currentDraft fetches it again. Because of that, edits made on a draft object are
 * written back through updateDraft, which then refreshes the tags, composer, toolbar and title.
 * The body holds the attribution, tag and composer components, and the toolbar sits in the footer;
 * their callbacks are wired together in onSetupComponents. A submit goes from the title button
 * through submitPost, an optional notify-all dialog, createOrSavePost and Feed.createOrSavePost,
 * and ends in onPostSaved, which leaves the screen. Instances should come from the companion
 * factories, which store the repository key and either the source card or the navigation flag.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import androidx.annotation.IntDef
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.TagModel
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.textenhancement.services.TextEnhancementServiceImpl
import com.syrino.android.features.textenhancement.usecases.EnhanceTextImpl
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.util.Stack
import kotlinx.coroutines.launch

class PostFragment : FullComponentFragment(), OnFragmentBackListener,
                                            DisableSpaceContext {

    /**
     * Source-only IntDef: lint limits ints annotated with CreateMenuChoice to the eight constants
     * below, and the annotation is not kept at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        CreateMenuChoice.QUICK_POST,
        CreateMenuChoice.QUESTION,
        CreateMenuChoice.EVENT,
        CreateMenuChoice.ARTICLE,
        CreateMenuChoice.POLL,
        CreateMenuChoice.MULTIPLE_CHOICE,
        CreateMenuChoice.HOT_COLD,
        CreateMenuChoice.PERCENTAGE
    )
    annotation class CreateMenuChoice {
        companion object {
            const val QUICK_POST = 0
            const val QUESTION = 1
            const val EVENT = 2
            const val ARTICLE = 3
            const val POLL = 4
            const val MULTIPLE_CHOICE = 5
            const val HOT_COLD = 6
            const val PERCENTAGE = 7
        }
    }

    private val attributionComponent = AttributionComponent(AttributionModel())
    val composerComponent = ComposerComponent(ComposerComponentModel())
    val composerToolbarComponent = ComposerToolbarComponent(ComposerToolbarComponentModel())
    private val titleComponent = TitleComponent(TitleModel())
    private val tagComponent = TagComponent(TagModel())

    /**
     * Read once when the fragment is constructed, so a flag change only affects fragments built
     * afterwards; it is passed to the toolbar model in onSetupComponents.
     */
    private val videoPostEnabled = Network.current().isFeatureFlagEnabled(FeatureFlag.POST_NATIVE_VIDEO)

    private val draftRepositoryKey by lazy { arguments?.getString("draft_repository_key").orEmpty() }

    /**
     * Only fromPostCard stores this argument. Any other fragment gets an empty QuickPostCard,
     * whose theme and contrast style then seed the tag component.
     */
    private val postCard: PostCard by lazy {
        arguments?.getSerializable("current_post_card") as? PostCard ?: QuickPostCard()
    }

    /**
     * Only the create factories store this flag, so a fragment built from a post card never
     * navigates after saving.
     */
    // Also read as isBusyRef by the leave-screen action (chat fragments' DispatchAction 2).
    val isBusyRef = lazy { arguments?.getBoolean("navigate_after_creation") ?: false }
    private val navigateAfterCreation by isBusyRef

    val enhanceText = EnhanceTextImpl(TextEnhancementServiceImpl())

    // Previous descriptions, restored one by one on undo
    val descriptionHistory = Stack<String>()

    /**
     * Swiping is blocked while the toolbar option menu is open. Before onSetupComponents sets
     * isShowingToolbarMenu the getter sees null and allows swiping. The setter ignores writes, so
     * the value is always derived.
     */
    override var canSwipeToDismiss: Boolean
        get() = !(composerComponent.model.isShowingToolbarMenu?.run() ?: false)
        set(value) { }

    /**
     * Set only after a successful save, so the finished draft no longer counts as dirty when
     * goBack runs.
     */
    private var skipDirtyCheck = false

    override var isDirty: Boolean
        get() = currentDraft.isDirty() && !skipDirtyCheck
        set(value) { }

    // Falls back to a new quick post when the repository holds no post draft for the key
    val currentDraft: DraftPost<*>
        get() = DraftRepository[draftRepositoryKey] as? DraftPost<*>
            ?: DraftQuickPost.create()

    /**
     * Visibility of the fragment is what decides whether its view counts as available.
     */
    override fun isViewAvailable(): Boolean = isVisible

    override fun canBodyScroll(): Boolean = true

    override fun isPopupNavigation(): Boolean = true

    /**
     * Four cases. A clean draft leaves at once, and a clean new quick post also drops its stored
     * draft of the same kind (question or not). A dirty poll, or any draft after a save, leaves
     * without a prompt. A dirty quick post asks to save or revert and leaves from the dialog
     * callback. Anything else leaves directly. The first test reads the draft's own isDirty, so
     * skipDirtyCheck plays no part there.
     */
    override fun onBack(onContinueBack: MNAction?) {
        if (!currentDraft.isDirty()) {
            (currentDraft as? DraftQuickPost)?.let {
                if (!currentDraft.isEditing) {
                    DraftQuickPost.deleteDraftQuickPost(it.isQuestion)
                }
            }
            onContinueBack?.run()
        } else if (currentDraft is DraftPoll || skipDirtyCheck) {
            onContinueBack?.run()
        } else if (currentDraft is DraftQuickPost) {
            DialogUtil.showSaveOrRevertPostDraftDialog(currentDraft as DraftQuickPost) {
                onContinueBack?.run()
            }
        } else {
            onContinueBack?.run()
        }
    }

    /**
     * Cancels any request the draft still has running before the fragment is torn down.
     */
    override fun onDestroy() {
        currentDraft.cancelRequest()
        super.onDestroy()
    }

    private var discardRequestId = String.empty()

    /**
     * A result for the discard request id that carries true submits again through submitPost, so
     * the notify-all check still applies.
     */
    override fun onFragmentResult(requestId: String, result: Serializable?) {
        when (requestId) {
            discardRequestId -> if (result as Boolean) submitPost()
        }
    }

    override fun onResume() {
        super.onResume()
        // Focus goes to the composer unless the toolbar supports the hashtag prompt and that
        // coachmark is still due; only when both hold is focus skipped.
        if (!composerToolbarComponent.model.supportHashtagPrompt ||
            !CoachmarksModel.shouldShowCoachmark("pref_hashtags_prompt_button_tip")) {
            composerComponent.focus()
        }
    }

    override fun onSetupComponents() {
        setBackgroundColorRes(ifDarkLight(R.color.white, R.color.semantic_placeholder))

        // Runs before the tag model is filled below, so a draft without an owning space tag
        // already has one added when the list is read.
        syncTags()
        updateTitle()

        attributionComponent.model.also {
            it.imageUrl = User.current().avatarUrl
            it.titleText = User.current().fullName
            // The style follows the draft's background image; applyDraftStyling
            // switches it when one is set or removed.
            it.style = if ((currentDraft as? DraftQuickPost)?.hasBackgroundImage == true)
                AttributionModel.Style.FEED_DARK else AttributionModel.Style.FEED_LIGHT
        }
        tagComponent.model.also {
            it.isComposerMode = true
            it.setThemeContext(postCard.contextTheme)
            it.contrastStyle = postCard.contrastStyle
            it.tags = currentDraft.getTagsList()
            it.setOnTagClickListener { }
        }
        tagComponent.withMarginsRes(
            R.dimen.pixel_20dp,
            null,
            R.dimen.pixel_10dp,
            null
        )
        composerComponent.model.also {
            it.draftRepositoryKey = draftRepositoryKey
            // Questions, and drafts that are not quick posts, use the "poll" post type
            it.draftPost.postType = ((it.draftPost as? DraftQuickPost)
                                        ?.let { draftQuickPost -> draftQuickPost.isQuestion } ?: true)
                                        .iff("poll", "tip")
            // Setting a background image restyles attribution and tags to the dark variant through
            // applyDraftStyling.
            it.onSetBgImage = { applyDraftStyling() }
            it.onRemoveBgImage = { PostFragmentActionRunnable(this, 4).run() }
            it.onTextEdited = { notifyOfChanges() }
            it.onToggleMentions = { composerToolbarComponent.toggleMentions(it) }
            it.onToggleHashtags = { composerToolbarComponent.toggleHashtags(it) }
            // Evaluated lazily on each call, so canSwipeToDismiss always sees the toolbar's
            // current menu state.
            it.isShowingToolbarMenu = MNResult { composerToolbarComponent.model.isShowingOptionMenu }
            // The selection action is wired only when make-it-better is supported, and it opens
            // the menu only while no request is running.
            if (composerToolbarComponent.model.supportMakeItBetter) {
                it.onTextSelectionAction = { composerToolbarComponent.toggleMakeItBetterMenu(!makeItBetterBusy) }
            }
            it.analyticsContext.setScreenName("quick_post")
        }
        // Body order on screen is attribution, then tags, then the composer.
        addBodyComponent(attributionComponent, tagComponent, composerComponent)

        composerToolbarComponent.model.also {
            // Removing an attachment writes the draft back so the repository, tags and title are
            // refreshed.
            it.onRemoveAttachment = { updateDraft(currentDraft) }
            it.draftRepositoryKey = draftRepositoryKey
            it.analyticsContext.setScreenName("quick_post")
            it.hashtagField = HashtagField.DESCRIPTION
            it.hashtagEntityType = HashtagEntityType.POST
            it.onImagePicked = { onMediaPicked() }
            it.onFilePicked = { onMediaPicked() }
            it.videoPostEnabled = videoPostEnabled

            it.onMentionSuggestionSelected = { composerComponent.insertMention(it) }
            it.onHashtagSuggestionSelected = { composerComponent.insertHashtag(it) }
            it.onSuggestionsToggled = { composerComponent.model.markDirty() }
            it.onHashtagButtonClicked = { PostFragmentActionRunnable(this, 2).run() }
            it.onOptionMenuOptionClicked = { option -> onOptionMenuOptionClicked(option.toString()) }
            it.onOptionMenuUndoClicked = { PostFragmentActionRunnable(this, 3).run() }
        }
        addFooterComponent(composerToolbarComponent)

        // A new thumbnail only needs the composer redrawn, while a finished transcoding refreshes
        // the whole draft through updateDraft.
        addBroadcastObserver("event:data:video_thumbnail_updated") { onVideoThumbnailUpdated() }
        addBroadcastObserver("event:data:video_transcoding_finished") { onVideoTranscodingFinished() }

        setDirtyListener { notifyOfChanges() }

        LegacyAnalytics.sendGAScreen("Compose")
        // The title is built again inside the coroutine before the dirty flow is collected.
        lifecycleScope.launch {
            updateTitle()
            collectDirtyFlow()
        }
    }

    /**
     * The contrast comes from one test: a quick post with a background image is DARK, and every
     * other draft is LIGHT. Attribution and tags are both switched and marked dirty so they redraw
     * together.
     */
    fun applyDraftStyling() {
        val style = if ((currentDraft as? DraftQuickPost)?.hasBackgroundImage == true) {
            ContrastStyle.DARK
        } else {
            ContrastStyle.LIGHT
        }
        attributionComponent.model.also {
            it.style = if (style == ContrastStyle.DARK) {
                AttributionModel.Style.FEED_DARK
            } else {
                AttributionModel.Style.FEED_LIGHT
            }
            it.markDirty()
        }
        tagComponent.model.also {
            it.contrastStyle = style
            it.markDirty()
        }
    }

    // Post (or Save) is offered only once the draft differs from what it started as.
    fun handleIsDirtyChanged(isDirty: Boolean) {
        // Marking the title model dirty redraws the button in its new enabled state.
        titleComponent.model.togglePrimaryRightEnabled(isDirty).markDirty()
    }

    /**
     * The right button reads Save for an edited post and Post for a new one, and both submit.
     * Three cases pick the title. If the user may create every listed type and the post is new,
     * the title opens the create menu. If the post is new otherwise, it opens the space's
     * create-post options. An edited post gets a plain title with no click action. The view is
     * attached last, after the model is set.
     */
    fun updateTitle() {
        val post = currentDraft
        titleComponent.model.configureFor(this)
            .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            .setPrimaryRightButton(if (currentDraft.isEditing) R.string.save else R.string.post) {
                submitPost()
            }
            .markDirty()

        // The post type can only be switched on new posts
        val skipOverlay = post.isEditing
        val spaceTag = post.getOwningSpaceTagWithFallback()

        when {
            User.current().canCreate(spaceTag, "tip", "poll", "event", "article") && !skipOverlay -> {
                val titleRes = when {
                    post is DraftQuickPost && post.isQuestion ->
                        when {
                            User.current().canCreate(spaceTag, "tip", "event", "article") -> R.string.question_down_arrow
                            else -> R.string.question
                        }
                    // In this branch any poll whose type is neither "continuous" nor "percentage"
                    // is labeled multiple choice, with no check for "list".
                    post is DraftPoll && post.getPollType() == "continuous" -> R.string.hot_cold_poll_arrow

                    post is DraftPoll && post.getPollType() == "percentage" -> R.string.percentage_poll_arrow

                    post is DraftPoll -> R.string.multiple_choice_poll_arrow
                    else -> when {
                        User.current().canCreate(spaceTag, "poll", "event", "article") -> R.string.quick_post_down_arrow
                        else -> R.string.quick_post
                    }
                }

                titleComponent.model.setTitle(titleRes) {
                    showCreateMenu()
                }
            }
            !skipOverlay -> {
                val titleRes = when {
                    post is DraftQuickPost && post.isQuestion -> R.string.ask_question_down_arrow
                    else -> R.string.quick_post_down_arrow
                }
                titleComponent.model.setTitle(titleRes) {
                    DialogUtil.showCreatePostOptions(spaceTag)
                }
            }
            else -> {
                val titleRes = when {
                    post is DraftQuickPost && post.isQuestion -> R.string.ask_question
                    post is DraftPoll && post.getPollType() == "continuous" -> R.string.hot_cold_poll
                    post is DraftPoll && post.getPollType() == "percentage" -> R.string.percentage_poll
                    // Here only "list" maps to multiple choice. An edited poll of any other type,
                    // for example "ranking", falls through to the quick post title.
                    post is DraftPoll && post.getPollType() == "list" -> R.string.multiple_choice_poll
                    else -> R.string.quick_post
                }
                titleComponent.model.setTitle(titleRes)
            }
        }

        titleComponent.attachToFragment(this)
    }

    private fun showCreateMenu() {
        DialogUtil.showCreateMenu(this, currentDraft.getOwningSpaceTagWithFallback())
    }

    /**
     * Runs on every composer text edit and on each dirty callback, so the toolbar redraws against
     * the current draft.
     */
    private fun notifyOfChanges() {
        composerToolbarComponent.model.markDirty()
    }

    private fun onMediaPicked() {
        updateDraft(currentDraft)
    }

    private fun onVideoThumbnailUpdated() {
        composerComponent.model.markDirty()
    }

    private fun onVideoTranscodingFinished() {
        updateDraft(currentDraft)
    }

    // True while a make-it-better request is running
    private var makeItBetterBusy = false

    /**
     * While busy the button shows progress and the menu is hidden. Clearing busy toggles the menu
     * back on.
     */
    fun toggleMakeItBetterBusy(busy: Boolean) {
        makeItBetterBusy = busy
        composerToolbarComponent.toggleMakeItBetterButtonBusy(busy)
        composerToolbarComponent.toggleMakeItBetterMenu(!busy)
    }

    /**
     * The current description is pushed before the request starts, whether or not enhancement
     * later succeeds. The draft object is captured up front, and the result is written into it and
     * then put back in the repository by updateDraft. The undo button is enabled only on success,
     * but busy is cleared in either case.
     */
    private fun onOptionMenuOptionClicked(option: String) {
        val draft = currentDraft
        descriptionHistory.push(draft.description)
        toggleMakeItBetterBusy(true)
        lifecycleScope.launch {
            enhanceText(draft.description, option).onSuccess { draft.description = it; composerToolbarComponent.toggleMakeItBetterUndoButton(true) }
            toggleMakeItBetterBusy(false)
            updateDraft(draft)
        }
    }

    /**
     * A draft without an owning space tag gets Tag.create() added, and the tag component then
     * shows the full list.
     */
    private fun syncTags() {
        if (!currentDraft.hasOwningSpaceTag) {
            currentDraft.addTag(Tag.create())
        }

        tagComponent.model.also {
            it.tags = currentDraft.getTagsList()
            it.markDirty()
        }
    }

    /**
     * New posts in a space where the user is host or moderator go through NotifyAllDialog first,
     * which calls createOrSavePost from its callback. Edits and all other posts save directly.
     */
    private fun submitPost() {
        val owningSpaceTag = currentDraft.getOwningSpaceTag()

        if (owningSpaceTag.isNotEmpty() && owningSpaceTag.isHostOrModerator() && !currentDraft.isEditing) {
            NotifyAllDialog.createForSpace(owningSpaceTag) { createOrSavePost() }
                .show()
        } else {
            createOrSavePost()
        }
    }

    /**
     * isEditing and the owning tag are read before the request, so onPostSaved acts on the values
     * from submission time. The loading dialog is dismissed on both the success and the failure
     * callback.
     */
    private fun createOrSavePost() {
        LoadingDialog.showDark()

        val isEditing = currentDraft.isEditing
        val owningSpaceTag = currentDraft.getOwningSpaceTag()

        Feed.createOrSavePost(
            this,
            currentDraft,
            { onPostSaved(owningSpaceTag, isEditing) },
            { LoadingDialog.dismiss() }
        )
    }

    /**
     * Navigating to the space happens only for a new post created with the navigation flag, and
     * goBack follows in every case.
     */
    private fun onPostSaved(owningSpaceTag: Tag, isEditing: Boolean) {
        LoadingDialog.dismiss()
        skipDirtyCheck = true
        if (!isEditing && navigateAfterCreation) {
            owningSpaceTag.navigateTo()
        }
        goBack()
    }

    /**
     * The draft must be stored back first, because currentDraft reads the repository on each
     * access. After that tags, composer and toolbar redraw, and the title is rebuilt in a
     * coroutine.
     */
    private fun updateDraft(draft: DraftPost<*>) {
        DraftRepository[draftRepositoryKey] = draft
        syncTags()
        composerComponent.model.markDirty()
        composerToolbarComponent.model.markDirty()
        lifecycleScope.launch {
            updateTitle()
            collectDirtyFlow()
        }
    }

    companion object {
        /**
         * JvmOverloads also gives Java callers overloads that take no arguments or only the draft.
         */
        @JvmOverloads
        @JvmStatic
        fun create(
            draftPost: DraftQuickPost = DraftQuickPost.create(),
            navigateToSpaceAfterCreation: Boolean = false
        ): PostFragment {
            val fragment = PostFragment()
            val arguments = fragment.arguments ?: Bundle()
            // Each call gets a fresh key, so two fragments built this way never share a repository
            // entry.
            val repositoryKey = DraftRepository.generateKey()
            // A draft saved earlier for the same kind of post takes precedence, in the space this one is started in
            DraftRepository[repositoryKey] = DraftQuickPost.recoverFromSharedPrefs(draftPost.isQuestion)
                ?.apply { draftPost.getTagsList().forEach(::addTag) }
                ?: draftPost
            // The flag is stored as a Serializable and read back through getBoolean by isBusyRef.
            arguments.putSerializable("draft_repository_key", repositoryKey)
            arguments.putSerializable("navigate_after_creation", navigateToSpaceAfterCreation)
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun fromPostCard(postCard: PostCard): PostFragment {
            val fragment = PostFragment()
            val arguments = fragment.arguments ?: Bundle()
            val draft = if (postCard is PollCard) {
                DraftPoll.edit(postCard)
            } else {
                // Any card that is not a PollCard must be a QuickPostCard, or this cast throws.
                DraftQuickPost.edit(postCard as QuickPostCard)
            }
            // The key is the card id, so opening the same card again reuses and replaces the same
            // repository entry.
            val repositoryKey = postCard.id.toString()
            DraftRepository[repositoryKey] = draft
            arguments.putSerializable("current_post_card", postCard)
            arguments.putSerializable("draft_repository_key", repositoryKey)
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun create(draftPoll: DraftPoll, navigateToSpaceAfterCreation: Boolean = false): PostFragment {
            val fragment = PostFragment()
            val arguments = fragment.arguments ?: Bundle()
            val repositoryKey = DraftRepository.generateKey()
            DraftRepository[repositoryKey] = draftPoll
            arguments.putSerializable("draft_repository_key", repositoryKey)
            arguments.putSerializable("navigate_after_creation", navigateToSpaceAfterCreation)
            fragment.arguments = arguments
            return fragment
        }
    }
}
