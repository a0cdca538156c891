package com.syrino.android.features.feed.models

import app.feed.callbacks.PostActionRunnable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.json.CourseworkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.JsonDates
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.ui.components.todo.base.DefaultThemeContext
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.components.todo.base.ThemeContext
import java.util.Date

/**
 * A post in a feed: its author, text, the space it is posted in, and what the signed-in member did
 * with it (saved, muted). The calls that change it ([toggleBookmark], [delete]) go to the API and
 * keep the card in step with the answer.
 */
open class PostCard(data: FeedData = FeedData()) : FeedCard(data)
{
    val post: PostData
        get() = data.post ?: PostData()

    val postId: Long
        get() = post.id

    /** The API's type ("tip" for a quick post, "poll" for a question, "event", "article"). */
    val postType: String
        get() = data.type

    /** The type as members call it, for menu and dialog texts. */
    val postTypeFriendly: String
        get() = when (postType)
        {
            "poll" -> "question"
            "tip", "" -> "post"
            else -> postType
        }

    val creator: PersonThinData
        get() = post.user

    val owningSpaceId: Long
        get() = post.spaceId

    /** The space the post is in; a post of the network's own feed (no space) is open to all members. */
    val owningSpaceTag: Tag
        get() = Tag(owningSpaceId, isMember = owningSpaceId == 0L || User.current().isFlexSpaceMember(owningSpaceId))

    open val contrastStyle: ContrastStyle
        get() = ContrastStyle.LIGHT

    open val contextTheme: ThemeContext
        get() = DefaultThemeContext

    val commentsEnabled: Boolean
        get() = post.commentsEnabled

    open val isCourseItem: Boolean
        get() = false

    val isNotCourseItem: Boolean
        get() = !isCourseItem

    val location: String
        get() = post.location

    val locationEnabled: Boolean
        get() = location.isNotBlank()

    val createdOrEditedAt: Date?
        get() = JsonDates.parse(post.updatedAt.ifBlank { post.createdAt })

    /** An edit within a few minutes of posting still counts as the post itself. */
    val wasEditedShortlyAfterCreation: Boolean
        get()
        {
            val edited = JsonDates.parse(post.updatedAt) ?: return true
            val created = JsonDates.parse(post.createdAt) ?: return false
            return edited.time - created.time < EDIT_GRACE_MILLIS
        }

    val hasCurrentUserBookmarked: Boolean
        get() = post.bookmarked

    val hasCurrentUserMuted: Boolean
        get() = post.muted

    val hasCurrentUserMutedBefore: Boolean
        get() = User.current().hasMutedBefore

    /** Reloads the post from the API. */
    fun refresh(handler: Any?, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.getPost(handler, postId, { data = it; onSuccess.run() }, onError)

    /** Saves the post for later, or unsaves it; the member's saved list and the loaded feeds follow the answer. */
    fun toggleBookmark(handler: Any?, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        val on = !hasCurrentUserBookmarked
        NetworkPresenter.bookmarkPost(handler, postId, on, {
            User.current().savedPosts = it.savedPostIds
            data = data.copy(post = post.copy(bookmarked = on))
            Feed.storeCard(this, false)
            PostActionRunnable(this, onSuccess, if (on) 1 else 0).run()
        }, onError)
    }

    /** Mutes the post's notifications, or turns them back on, in every loaded feed. */
    fun toggleMute(handler: Any?, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        val on = !hasCurrentUserMuted
        NetworkPresenter.mutePost(handler, postId, on, {
            if (on) User.current().markFirstMute()
            data = data.copy(post = post.copy(muted = on))
            Feed.storeCard(this, false)
            onSuccess.run()
        }, onError)
    }

    val hasCurrentUserCheered: Boolean
        get() = post.cheered

    /** Cheers the post, or takes the cheer back. */
    fun toggleCheer(handler: Any?, onSuccess: MNAction)
    {
        val on = !hasCurrentUserCheered
        NetworkPresenter.cheerPost(handler, postId, on, {
            data = data.copy(post = post.copy(cheered = on))
            Feed.storeCard(this, false)
            onSuccess.run()
        }, DialogUtil::showError)
    }

    open fun delete(handler: Any?, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.deletePost(handler, postId, PostActionRunnable(this, onSuccess, 2), onError)

    companion object
    {
        private const val EDIT_GRACE_MILLIS = 5 * 60 * 1000L

        /** The card of an event that came without its feed item. */
        @JvmStatic
        fun create(event: EventData): PostCard = EventCard(FeedData(event.id, "event", event = event))

        /** The card of a post that came without its feed item. */
        @JvmStatic
        fun create(post: PostData): PostCard = FeedCard.create(FeedData(post.id, "tip", post)) as PostCard
    }
}

/** A quick post or a question. */
open class QuickPostCard(data: FeedData = FeedData(type = "tip")) : PostCard(data)

/** A poll. */
class PollCard(data: FeedData) : PostCard(data)
{
    /** Votes for [vote]'s choice; the card takes the counts of the answer. */
    fun vote(handler: Any?, vote: ChoiceBodyData, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.votePoll(handler, postId, vote, { data = it; Feed.storeCard(this, false); onSuccess.run() }, onError)
}

/** Coursework: a post that is an item of a course ([coursework]). */
class CourseItemCard(data: FeedData) : PostCard(data)
{
    override val isCourseItem: Boolean
        get() = true

    /** The member's standing with the item; set from the API's answers. */
    var coursework: CourseworkData
        get() = data.coursework ?: CourseworkData()
        set(value)
        {
            data = data.copy(coursework = value)
        }

    /** The course the item belongs to; its owner is the space the post is in. */
    val course: Course<Any>
        get() = Course(coursework.courseId, coursework.courseName, owningSpaceId)
}
