package com.syrino.android.features.feed.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.feed.callbacks.PostSubtitleBuilder
import app.feed.postmenu.MoreOrCommentAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.visible
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.detail.components.LegacyCheerBarModel
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.features.detail.components.MemberAttributionCardModel
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.articles.ArticleCompositeModel
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.features.feed.screens.FeedActionRunnable
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.file.FileAttachmentModel
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A post in a feed: author, "location • Posted …" subtitle, title and text, and a bar with its
 * cheers, Comment and the more menu. Tapping the post opens it with its comments.
 */
class PostCardComposite(model: Model) : BaseComponent<PostCardComposite, PostCardComposite.Model>(model)
{
    class Model : BaseComponentModel<Model>()
    {
        var card: PostCard = QuickPostCard()

        /** Where the card is shown ([com.syrino.android.features.feed.constants.FeedContext]). */
        var feedContext: Int = 0

        /** Gets what the more menu did; by default the card is drawn again. */
        var onMenuResult: MNConsumer<MoreMenuResult>? = null

        /** Runs once an article's page has loaded: the post's screen then loads its comments. */
        var onArticleLoaded: MNAction? = null
    }

    val postCard: PostCard
        get() = model.card

    private lateinit var author: TextView
    private lateinit var subtitle: TextView
    private lateinit var title: TextView
    private lateinit var body: TextView
    // Attach: an event's date, an article's page, the post's links, files and poll, remade when the card shown changes;
    // the poll shows the votes of the card as it is now.
    private lateinit var attachments: LinearLayout
    private lateinit var comment: TextView
    private var attachmentsOf: PostCard? = null
    private var poll: PollComposite? = null
    private val cheerBar = LegacyCheerBarComponent(LegacyCheerBarModel())

    // A menu choice that changed the post (saved, muted) shows on the card.
    private val onMenuDismiss = MNConsumer<MoreMenuResult> { result ->
        // 6: a quick post or poll is edited in the post composer.
        if (result.action == 6) PostFragment.fromPostCard(postCard).show() else model.onMenuResult?.accept(result) ?: model.markDirty()
    }

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        val padding = context.resources.getDimensionPixelSize(R.dimen.pixel_16dp)
        fun text() = TextView(context)
        author = text()
        subtitle = text()
        title = text()
        body = text()
        attachments = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        comment = text().apply {
            setText(R.string.comment)
            setOnClickListener { MoreOrCommentAction(model.feedContext, onMenuDismiss, postCard).run() }
        }
        val more = ImageView(context).apply {
            setImageResource(R.drawable.more_24)
            contentDescription = context.getString(R.string.more)
            setOnClickListener { FeedActionRunnable(context, postCard, model.feedContext, onMenuDismiss, 1).run() }
        }
        val bar = LinearLayout(context).apply {
            addView(cheerBar.createView(inflater, this))
            addView(comment, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(more)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            listOf(author, subtitle, title, body, attachments, bar).forEach { addView(it) }
            setOnClickListener { if (!FeedContext.isDetailMode(model.feedContext)) PostDetailFragment.create(postCard, false).show() }
        }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        author.text = postCard.creator.fullName
        // On the post's own screen another member's post names its author on the author's card (with Follow and Chat).
        author.visible(!showsAuthorCard)
        subtitle.text = MNStringBuilder().also(PostSubtitleBuilder(viewContext, postCard, false)).build().get(viewContext)
        title.text = postCard.post.title
        title.visible(postCard.post.title.isNotBlank())
        body.text = postCard.post.description
        // An article's body shows as the page it is.
        body.visible(postCard !is ArticleCard)
        // A post closed to comments offers none, as its menu does not.
        comment.visible(postCard.commentsEnabled)
        if (attachmentsOf !== postCard) populateAttachments() else poll?.model?.markDirty()
        // The cheers show in feeds; a post's own screen leaves them out.
        val showCheers = !FeedContext.isDetailMode(model.feedContext)
        if (cheerBar.model.isGone == showCheers) cheerBar.model.toggleVisible(showCheers)
        // The same card bound again after a cheer or un-cheer (on a row made anew) loads its cheers again.
        if (showCheers && (cheerBar.cheerModel().card !== postCard || cheerBar.loadedCheered != postCard.hasCurrentUserCheered))
        {
            cheerBar.cheerModel().card = postCard
            cheerBar.refresh()
        }
    }

    private val showsAuthorCard: Boolean
        get() = FeedContext.isDetailMode(model.feedContext) && postCard.creator.id != User.current().id

    /**
     * The author's card on the post's own screen, an event's date, an article's page; links show
     * small in feeds and in full on the post's own screen; then files and a poll's choices.
     */
    private fun populateAttachments()
    {
        attachmentsOf = postCard
        attachments.removeAllViews()
        val small = !FeedContext.isDetailMode(model.feedContext)
        val creator = postCard.creator
        val authorCard = if (showsAuthorCard) MemberAttributionCardComponent(MemberAttributionCardModel(MemberData(creator.id, creator.firstName, creator.lastName, creator.avatarUrl))) else null
        val components = listOfNotNull(authorCard, (postCard as? EventCard)?.let(::EventInfoComposite), (postCard as? ArticleCard)?.let { ArticleComposite(ArticleCompositeModel(it).apply { onWebViewWindowLoaded = model.onArticleLoaded }) }) +
            postCard.post.links.map { it.createComponent(small) } +
            postCard.post.files.map { FileAttachmentComponent(FileAttachmentModel(FileAttachment.create(it))) } +
            listOfNotNull((postCard as? PollCard)?.let(::PollComposite).also { poll = it })
        components.forEach { it.hostIn(attachments) }
    }
}

/** Shows [PostCard]s of a feed as [PostCardComposite]s, for the screen of [feedContext]. */
class PostCardBinder(private val feedContext: Int) : ComponentBinder<FeedCard>
{
    override fun createComponent(): BaseComponent<*, *> = PostCardComposite(PostCardComposite.Model().apply { feedContext = this@PostCardBinder.feedContext })

    override fun canBind(data: FeedCard): Boolean = data is PostCard

    override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
    {
        (component as PostCardComposite).model.card = data as PostCard
        component.model.markDirty()
    }
}
