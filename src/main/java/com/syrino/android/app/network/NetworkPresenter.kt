package com.syrino.android.app.network

import com.syrino.android.data.json.EventPassData
import com.syrino.android.features.events.api.RsvpResponse
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.BrandingData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.CourseworkData
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.json.AboutMeSuggestionData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.body.UserChangesBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.chat.ConversationStarterData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.live.LiveUsageData
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.space.FeedActivityData
import com.syrino.android.data.json.space.PostClusterSummaryData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.data.json.user.MobileAccessTokenData
import com.syrino.android.features.onboarding.external.models.BundleRequestData
import com.syrino.android.features.onboarding.external.models.MembershipData
import com.syrino.android.features.onboarding.external.models.NetworkCategoryData
import com.syrino.android.features.onboarding.external.models.NetworkData
import com.syrino.android.features.search.models.SearchResultsData
import com.syrino.android.features.settings.data.SettingsData
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Credentials
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

/**
 * The app's client of its API server ([Config.serverUrl]).
 *
 * Every call takes the same shape: first the owner of the request (a screen, a component, a
 * [SubscriptionHandler] or nothing), then the call's own arguments, then a success callback and an
 * error callback. The request runs off the main thread, in the owner's scope (a
 * [SubscriptionHandler]'s [SubscriptionHandler.subscriptionScope], a lifecycle owner's
 * lifecycleScope, else [MBApplication.scope]), so a screen that is gone gets no answer. Both
 * callbacks run on the main thread. An HTTP error status, a failed connection or an unreadable
 * answer reaches the error callback as a [CommandError] carrying the server's message and status.
 * Some calls also come as suspending functions, for callers that wait for several answers at
 * once: they answer a [Result] whose failure is that [CommandError], and are cancelled with the
 * owner's scope like the callbacks (the caller's wait then ends with the cancellation).
 *
 * The REST scheme (JSON in snake case, as the `data.json` classes are written for):
 * - `POST /sessions` {email, password} signs in and answers {token, user}; `DELETE /sessions`
 * - `GET /me`; `PATCH /me` (profile edits); `POST /me/mobile_access_tokens`
 * - `GET /members/{id}`; `POST|DELETE /members/{id}/follow`; `POST|DELETE /members/{id}/blacklist`;
 *   `POST /members/{id}/conversation` (the 1:1 conversation with the member, made if need be)
 * - `GET /conversations?page=&per_page=&term=&filter=`; `GET /conversations/{id}`;
 *   `POST /conversations` (first message of a new conversation);
 *   `POST /conversations/{id}/messages?parent_message_id=`; `GET /conversations/{id}/members?page=&per_page=`
 * - `GET /segments?page=&per_page=&term=`
 * - `GET /networks/{networkId}/members/{memberId}/event_instances?cursor=&per_page=`
 * - `GET /spaces/{id}`; `POST /spaces/{id}/join`; `POST /spaces/{id}/leave`;
 *   `POST /spaces/{id}/invite_requests`; `GET /spaces/{id}/feed/activity`;
 *   `GET /spaces/{id}/event_instances?live=&past=&page=&per_page=`; `GET /flex_space_collections/{id}` (its spaces)
 * - `GET /networks/{id}/branding`; `GET /networks/{id}/post_cluster_summary`;
 *   `GET /networks/{id}/live_usage`
 * - `GET /embedded_links?url=&context=`
 * - `POST /ai_interactions/{id}/ratings`
 * - `GET /bundles/{id}`; `POST /bundles/{id}/purchase`; `GET /purchased_bundles/{bundleId}`;
 *   `POST /purchased_bundles/{bundleId}/cancel`; `GET /customer`
 * - `GET /purchased_bundles?filter=&page=`; `GET|PATCH /me/settings`
 * - `DELETE /account?network_id=`
 * - Feed: `GET /feed`, `GET /spaces/{id}/feed`, `GET /me/saved_posts` (?page=&per_page=);
 *   `POST /posts`; `GET|PATCH|DELETE /posts/{id}`; `POST|DELETE /posts/{id}/bookmark|mute|cheer`; `GET /posts/{id}/cheers`;
 *   `POST /posts/{id}/votes` (a poll);
 *   `POST /posts/{id}/reports|hide`; `GET|POST /posts/{id}/comments`; `POST /text_enhancements`; `PATCH|DELETE /comments/{id}`
 *
 * The calls that answer a member's record (`GET|PATCH /me`, `GET /members/{id}`, a space's join
 * and leave) name the app's network (`?network_id=`): the record's event dates are those of it.
 *
 * Lists answer as [ListData] ({items, total_count, total_count_after}); errors answer as
 * {"error": "message"}. Requests carry `Authorization: Bearer <token>` once [signIn] has set the
 * session token, and `Config.basicAuth` as basic auth before that when the build sets one.
 */
object NetworkPresenter
{
    private val JSON = "application/json; charset=utf-8".toMediaType()

    private val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    // Set by a sign-in, cleared by a sign-out or an account deletion; read from the IO threads.
    @Volatile
    private var sessionToken: String? = null

    @Volatile
    private var baseUrlOverride: String? = null

    /**
     * Where the API server is: [Config.serverUrl] unless set. Config reads its value once per
     * process, so a stand-in server started later on a port of its own is pointed at here.
     */
    @JvmStatic
    var baseUrl: String
        get() = baseUrlOverride ?: Config.serverUrl
        set(value)
        {
            baseUrlOverride = value
        }

    /** Whether a session token is held, i.e. requests go out as a signed-in member. */
    @JvmStatic
    val isSignedIn: Boolean
        get() = sessionToken != null

    //region Session

    /** Signs in with [email] and [password]; the session token it gets authenticates later calls. */
    @JvmStatic
    fun signIn(
        handler: Any?,
        email: String,
        password: String,
        onSuccess: MNConsumer<in UserData>,
        onError: MNConsumer<in CommandError>,
    )
    {
        val body = mapOf("email" to email, "password" to password)
        call<SessionData>(handler, "POST", "sessions", body = body, type = typeOf<SessionData>(), onError = onError) {
            sessionToken = it.token
            onSuccess.accept(it.user)
        }
    }

    /**
     * Ends the session on the server. The token is dropped whatever the server answers, since a
     * member who signs out must not go on acting as signed in.
     */
    @JvmStatic
    fun signOut(handler: Any?, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        call<Unit>(handler, "DELETE", "sessions", type = null, onError = {
            sessionToken = null
            onError.accept(it)
        }) {
            sessionToken = null
            onSuccess.run()
        }
    }

    /** The signed-in member's own record. */
    @JvmStatic
    fun getCurrentUser(handler: Any?, onSuccess: MNConsumer<in UserData>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "GET", "me", query = networkQuery(), type = typeOf<UserData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** The signed-in member's own record, waited for. */
    suspend fun getCurrentUser(handler: Any?): Result<UserData> = await(handler, "GET", "me", query = networkQuery(), type = typeOf<UserData>())

    /** Saves the member's profile edits; the answer is the record as it now stands. */
    @JvmStatic
    fun updateCurrentUser(
        handler: Any?,
        changes: UserChangesBody,
        onSuccess: MNConsumer<in UserData>,
        onError: MNConsumer<in CommandError>,
    )
    {
        call(handler, "PATCH", "me", query = networkQuery(), body = changes, type = typeOf<UserData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** A new token that signs the member in to the network's web pages. */
    @JvmStatic
    fun createMobileAccessToken(
        handler: Any?,
        onSuccess: MNConsumer<in MobileAccessTokenData>,
        onError: MNConsumer<in CommandError>,
    )
    {
        call(handler, "POST", "me/mobile_access_tokens", type = typeOf<MobileAccessTokenData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    //endregion

    //region Members

    @JvmStatic
    fun getMember(handler: Any?, memberId: Long, onSuccess: MNConsumer<in MemberData>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "GET", "members/$memberId", query = networkQuery(), type = typeOf<MemberData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    @JvmStatic
    fun followUser(handler: Any?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        call<Unit>(handler, "POST", "members/$memberId/follow", type = null, onError = onError) { onSuccess.run() }
    }

    @JvmStatic
    fun unFollowUser(handler: Any?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        call<Unit>(handler, "DELETE", "members/$memberId/follow", type = null, onError = onError) { onSuccess.run() }
    }

    /**
     * The 1:1 conversation between the signed-in member and [memberId]: the one they have, else a
     * new one without messages.
     */
    @JvmStatic
    fun openPrivateConversation(
        handler: Any?,
        memberId: Long,
        onSuccess: MNConsumer<in ConversationData>,
        onError: MNConsumer<in CommandError>,
    )
    {
        call(handler, "POST", "members/$memberId/conversation", type = typeOf<ConversationData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** Hides the member's content from the signed-in member. */
    @JvmStatic
    fun blacklistMember(handler: Any?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        call<Unit>(handler, "POST", "members/$memberId/blacklist", type = null, onError = onError) { onSuccess.run() }
    }

    @JvmStatic
    fun unBlacklistMember(handler: Any?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        call<Unit>(handler, "DELETE", "members/$memberId/blacklist", type = null, onError = onError) { onSuccess.run() }
    }

    /**
     * The event instances [memberId] takes part in within [networkId], [perPage] at a time.
     * [cursor] is the index of the last instance already shown (null for the first page); the
     * answer holds the instances after it.
     */
    @JvmStatic
    fun getMemberEventInstances(
        handler: Any?,
        networkId: Long,
        memberId: Long,
        cursor: Int?,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<EventInstanceData>>,
        onError: MNConsumer<in CommandError>,
    )
    {
        call(
            handler, "GET", "networks/$networkId/members/$memberId/event_instances",
            query = listOf("cursor" to cursor, "per_page" to perPage),
            type = typeOf<ListData<EventInstanceData>>(), onError = onError, onSuccess = onSuccess::accept,
        )
    }

    /**
     * Deletes the signed-in member's account in [networkId]. The session goes with the account, so
     * the token is dropped once the server confirms.
     */
    @JvmStatic
    fun deleteAccount(handler: Any?, networkId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        call<Unit>(handler, "DELETE", "account", query = listOf("network_id" to networkId), type = null, onError = onError) {
            sessionToken = null
            onSuccess.run()
        }
    }

    //endregion

    //region Conversations

    /**
     * One page of the signed-in member's conversations. [term] narrows them to titles and member
     * names that contain it; [filters] are the list options the member chose (threads, muted ...).
     */
    @JvmStatic
    fun getConversations(
        handler: Any?,
        page: Int,
        perPage: Int,
        term: String?,
        filters: Array<String>,
        onSuccess: MNConsumer<in ListData<ConversationData>>,
        onError: MNConsumer<in CommandError>,
    )
    {
        val query = listOf("page" to page, "per_page" to perPage, "term" to term?.takeIf { it.isNotBlank() }) +
            filters.map { "filter" to it }
        call(
            handler, "GET", "conversations", query = query,
            type = typeOf<ListData<ConversationData>>(), onError = onError, onSuccess = onSuccess::accept,
        )
    }

    @JvmStatic
    fun getConversation(
        handler: Any?,
        conversationId: Long,
        onSuccess: MNConsumer<in ConversationData>,
        onError: MNConsumer<in CommandError>,
    )
    {
        call(handler, "GET", "conversations/$conversationId", type = typeOf<ConversationData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /**
     * Sends the first message of a conversation that does not exist yet; the server creates the
     * conversation and answers with it.
     */
    @JvmStatic
    fun sendFirstPairMessage(
        handler: Any?,
        body: ChatMessageBody,
        onSuccess: MNConsumer<in ConversationData>,
        onError: MNConsumer<in CommandError>,
    )
    {
        call(handler, "POST", "conversations", body = body, type = typeOf<ConversationData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /**
     * Sends a message to an existing conversation. [messageId], when positive, is the message the
     * conversation's thread hangs off, so the server counts the reply there.
     */
    @JvmStatic
    fun sendMessage(
        handler: Any?,
        conversationId: Long,
        body: ChatMessageBody,
        messageId: Long?,
        onSuccess: MNConsumer<in ChatMessageData>,
        onError: MNConsumer<in CommandError>,
    )
    {
        call(
            handler, "POST", "conversations/$conversationId/messages",
            query = listOf("parent_message_id" to messageId?.takeIf { it > 0 }),
            body = body, type = typeOf<ChatMessageData>(), onError = onError, onSuccess = onSuccess::accept,
        )
    }

    /** One page of the members taking part in a conversation. */
    @JvmStatic
    fun getConversationMembers(
        handler: Any?,
        conversationId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<PersonThinData>>,
        onError: MNConsumer<in CommandError>,
    )
    {
        call(
            handler, "GET", "conversations/$conversationId/members", query = listOf("page" to page, "per_page" to perPage),
            type = typeOf<ListData<PersonThinData>>(), onError = onError, onSuccess = onSuccess::accept,
        )
    }

    // Chat: a conversation's messages and read marks.

    /**
     * One page of a conversation's messages, oldest first: the latest [perPage], or those just
     * before [beforeId] or just after [afterId].
     */
    suspend fun getMessages(handler: Any?, conversationId: Long, beforeId: Long?, afterId: Long?, perPage: Int): Result<ListData<ChatMessageData>> =
        await(
            handler, "GET", "conversations/$conversationId/messages",
            query = listOf("before_id" to beforeId, "after_id" to afterId, "per_page" to perPage), type = typeOf<ListData<ChatMessageData>>(),
        )

    @JvmStatic
    fun markConversationRead(handler: Any?, conversationId: Long, onSuccess: MNConsumer<in ChatUnreadCountData>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "POST", "conversations/$conversationId/read", type = typeOf<ChatUnreadCountData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** Tells the others in a conversation that the member is typing. */
    fun sendTyping(handler: Any?, conversationId: Long)
    {
        call<Unit>(handler, "POST", "conversations/$conversationId/typing", type = null, onError = MNConsumer { }) { }
    }

    /** Takes a conversation off the member's list (muted first when [mute]). */
    fun archiveConversation(handler: Any?, conversationId: Long, mute: Boolean, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        call<Unit>(handler, "POST", "conversations/$conversationId/archive", body = mapOf("mute" to mute), type = null, onError = onError) { onSuccess.run() }
    }

    // Chat detail: one message (a thread's root) and muting a conversation.
    suspend fun getChatMessage(handler: Any?, messageId: Long): Result<ChatMessageData> =
        await(handler, "GET", "messages/$messageId", type = typeOf<ChatMessageData>())

    fun muteConversation(handler: Any?, conversationId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        call<Unit>(handler, "POST", "conversations/$conversationId/mute", type = null, onError = onError) { onSuccess.run() }

    /** The assistant's suggestion for a first message to [recipientId]. */
    suspend fun getConversationStarter(handler: Any?, recipientId: Long): Result<ConversationStarterData> =
        await(handler, "POST", "conversation_starters", body = mapOf("recipient_id" to recipientId), type = typeOf<ConversationStarterData>())

    //endregion

    //region Feed: posts and comments

    /** A page of the feed at [path] ("feed", "spaces/{id}/feed" or "me/saved_posts"). */
    suspend fun getFeed(handler: Any?, path: String, page: Int, perPage: Int, params: List<Pair<String, Any?>> = emptyList()): Result<ListData<FeedData>> =
        await(handler, "GET", path, query = listOf("page" to page, "per_page" to perPage) + params, type = typeOf<ListData<FeedData>>())

    @JvmStatic
    fun getPost(handler: Any?, postId: Long, onSuccess: MNConsumer<in FeedData>, onError: MNConsumer<in CommandError>) =
        call(handler, "GET", "posts/$postId", type = typeOf<FeedData>(), onError = onError, onSuccess = onSuccess::accept)

    /** Creates a post ([postId] 0) or saves the edit of one; the answer is the post as it stands. */
    @JvmStatic
    fun savePost(handler: Any?, postId: Long, post: PostData, type: String, onSuccess: MNConsumer<in FeedData>, onError: MNConsumer<in CommandError>) =
        call(
            handler, if (postId == 0L) "POST" else "PATCH", if (postId == 0L) "posts" else "posts/$postId",
            body = mapOf("type" to type, "title" to post.title, "description" to post.description, "space_id" to post.spaceId, "poll_type" to post.pollType),
            type = typeOf<FeedData>(), onError = onError, onSuccess = onSuccess::accept,
        )

    @JvmStatic
    fun deletePost(handler: Any?, postId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        call<Unit>(handler, "DELETE", "posts/$postId", type = null, onError = onError) { onSuccess.run() }

    /** Saves ([on]) or unsaves a post; the answer lists the member's saved posts. */
    @JvmStatic
    fun bookmarkPost(handler: Any?, postId: Long, on: Boolean, onSuccess: MNConsumer<in SavedPostsData>, onError: MNConsumer<in CommandError>) =
        call(handler, if (on) "POST" else "DELETE", "posts/$postId/bookmark", type = typeOf<SavedPostsData>(), onError = onError, onSuccess = onSuccess::accept)

    @JvmStatic
    fun mutePost(handler: Any?, postId: Long, on: Boolean, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        call<Unit>(handler, if (on) "POST" else "DELETE", "posts/$postId/mute", type = null, onError = onError) { onSuccess.run() }

    // Feed3: a post's cheers, a page at a time.
    @JvmStatic
    fun getCheers(handler: Any?, postId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<CheerData>>, onError: MNConsumer<in CommandError>) =
        call(handler, "GET", "posts/$postId/cheers", query = listOf("page" to page, "per_page" to perPage), type = typeOf<ListData<CheerData>>(), onError = onError, onSuccess = onSuccess::accept)

    // Attach: a vote on a poll; the answer is the poll post as it stands.
    @JvmStatic
    fun votePoll(handler: Any?, postId: Long, vote: ChoiceBodyData, onSuccess: MNConsumer<in FeedData>, onError: MNConsumer<in CommandError>) =
        call(handler, "POST", "posts/$postId/votes", body = vote, type = typeOf<FeedData>(), onError = onError, onSuccess = onSuccess::accept)

    @JvmStatic
    fun cheerPost(handler: Any?, postId: Long, on: Boolean, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        call<Unit>(handler, if (on) "POST" else "DELETE", "posts/$postId/cheer", type = null, onError = onError) { onSuccess.run() }

    /** Hides a post from the member's feeds for [reason] ([com.syrino.android.data.constants.BlacklistTypes]). */
    @JvmStatic
    fun hidePost(handler: Any?, postId: Long, reason: String, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        call<Unit>(handler, "POST", "posts/$postId/hide", body = mapOf("reason" to reason), type = null, onError = onError) { onSuccess.run() }

    @JvmStatic
    fun reportPost(handler: Any?, postId: Long, reason: String, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        call<Unit>(handler, "POST", "posts/$postId/reports", body = mapOf("reason" to reason), type = null, onError = onError) { onSuccess.run() }

    // Profile4: reports a member's content that is not a post (a "Comment" and the like).
    @JvmStatic
    fun reportContent(handler: Any?, contentType: String, contentId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        call<Unit>(handler, "POST", "reports", body = mapOf("content_type" to contentType, "content_id" to contentId), type = null, onError = onError) { onSuccess.run() }

    // Smalls: `GET /gifs/search?q=`: the GIFs found for a search, in Tenor's form; `POST /bug_reports` {description}: a report from the bug filer.
    @JvmStatic
    fun searchGifs(handler: Any?, query: String, onSuccess: MNConsumer<in TenorGifData>, onError: MNConsumer<in CommandError>) =
        call(handler, "GET", "gifs/search", listOf("q" to query), type = typeOf<TenorGifData>(), onError = onError, onSuccess = onSuccess::accept)

    @JvmStatic
    fun sendBugReport(handler: Any?, description: String, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        call<Unit>(handler, "POST", "bug_reports", body = mapOf("description" to description), type = null, onError = onError) { onSuccess.run() }

    /** The AI rewrite of [text] as [prompt] asks; the answer is {text}. */
    suspend fun enhanceText(handler: Any?, text: String, prompt: String): Result<String> =
        await<TextData>(handler, "POST", "text_enhancements", body = mapOf("text" to text, "prompt" to prompt), type = typeOf<TextData>()).map { it.text }

    private class TextData(val text: String = "")

    @JvmStatic
    fun getComments(handler: Any?, postId: Long, onSuccess: MNConsumer<in ListData<CommentData>>, onError: MNConsumer<in CommandError>) =
        call(handler, "GET", "posts/$postId/comments", type = typeOf<ListData<CommentData>>(), onError = onError, onSuccess = onSuccess::accept)

    /** Adds a comment, or with [commentId] edits one; [parentId] makes a new one a reply. */
    @JvmStatic
    fun saveComment(handler: Any?, postId: Long, commentId: Long, parentId: Long, body: String, onSuccess: MNConsumer<in CommentData>, onError: MNConsumer<in CommandError>) =
        call(
            handler, if (commentId == 0L) "POST" else "PATCH", if (commentId == 0L) "posts/$postId/comments" else "comments/$commentId",
            body = mapOf("body" to body, "parent_id" to parentId), type = typeOf<CommentData>(), onError = onError, onSuccess = onSuccess::accept,
        )

    @JvmStatic
    fun deleteComment(handler: Any?, commentId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        call<Unit>(handler, "DELETE", "comments/$commentId", type = null, onError = onError) { onSuccess.run() }

    // Coursework: `POST|DELETE /posts/{id}/completion` marks a course item complete or not and answers
    // its coursework; `POST /posts/{id}/visit` records a visit and answers it too; `POST /posts/{id}/quiz_attempts`
    // {answer_ids} submits its quiz; `GET /quiz_attempts/{id}`.
    @JvmStatic
    fun setPostCompletion(handler: Any?, postId: Long, complete: Boolean, onSuccess: MNConsumer<in CourseworkData>, onError: MNConsumer<in CommandError>) =
        call(handler, if (complete) "POST" else "DELETE", "posts/$postId/completion", type = typeOf<CourseworkData>(), onError = onError, onSuccess = onSuccess::accept)

    suspend fun visitPost(handler: Any?, postId: Long): Result<CourseworkData> =
        await(handler, "POST", "posts/$postId/visit", type = typeOf<CourseworkData>())

    @JvmStatic
    fun submitQuizAttempt(handler: Any?, postId: Long, answerIds: List<Long>, onSuccess: MNConsumer<in QuizAttemptData>, onError: MNConsumer<in CommandError>) =
        call(handler, "POST", "posts/$postId/quiz_attempts", body = mapOf("answer_ids" to answerIds), type = typeOf<QuizAttemptData>(), onError = onError, onSuccess = onSuccess::accept)

    @JvmStatic
    fun getQuizAttempt(handler: Any?, attemptId: Long, onSuccess: MNConsumer<in QuizAttemptData>, onError: MNConsumer<in CommandError>) =
        call(handler, "GET", "quiz_attempts/$attemptId", type = typeOf<QuizAttemptData>(), onError = onError, onSuccess = onSuccess::accept)

    //endregion

    //region Segments, spaces, links, AI

    @JvmStatic
    fun getSegments(
        handler: Any?,
        page: Int,
        perPage: Int,
        term: String?,
        onSuccess: MNConsumer<in ListData<SegmentData>>,
        onError: MNConsumer<in CommandError>,
    )
    {
        call(
            handler, "GET", "segments",
            query = listOf("page" to page, "per_page" to perPage, "term" to term?.takeIf { it.isNotBlank() }),
            type = typeOf<ListData<SegmentData>>(), onError = onError, onSuccess = onSuccess::accept,
        )
    }

    @JvmStatic
    fun getSpace(handler: Any?, spaceId: Long, onSuccess: MNConsumer<in SpaceData>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "GET", "spaces/$spaceId", type = typeOf<SpaceData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    suspend fun getSpace(handler: Any?, spaceId: Long): Result<SpaceData> =
        await(handler, "GET", "spaces/$spaceId", type = typeOf<SpaceData>())

    /** The spaces of the flex-space collection [collectionId]. */
    @JvmStatic
    fun getFlexSpaceCollection(handler: Any?, collectionId: Long, onSuccess: MNConsumer<in ListData<SpaceData>>, onError: MNConsumer<in CommandError>) =
        call(handler, "GET", "flex_space_collections/$collectionId", type = typeOf<ListData<SpaceData>>(), onError = onError, onSuccess = onSuccess::accept)

    /** Joins an open space; the answer is the member's own record as it now stands. */
    @JvmStatic
    fun joinFlexSpace(handler: Any?, spaceId: Long, onSuccess: MNConsumer<in UserData>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "POST", "spaces/$spaceId/join", query = networkQuery(), type = typeOf<UserData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** Leaves a space; the answer is the member's own record as it now stands. */
    @JvmStatic
    fun leaveFlexSpace(handler: Any?, spaceId: Long, onSuccess: MNConsumer<in UserData>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "POST", "spaces/$spaceId/leave", query = networkQuery(), type = typeOf<UserData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** How many posts of the space's feed the member has not seen. */
    @JvmStatic
    fun getFeedActivity(handler: Any?, spaceId: Long, onSuccess: MNConsumer<in FeedActivityData>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "GET", "spaces/$spaceId/feed/activity", type = typeOf<FeedActivityData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /**
     * The space's event instances, [page] of [perPage] (null: the first page of the server's size);
     * [liveOnly] narrows them to those taking place now, [past] (unless null) to those over or to
     * those to come.
     */
    @JvmStatic
    fun getSpaceEventInstances(
        handler: Any?,
        spaceId: Long,
        liveOnly: Boolean,
        past: Boolean?,
        page: Int?,
        perPage: Int?,
        onSuccess: MNConsumer<in ListData<EventInstanceData>>,
        onError: MNConsumer<in CommandError>,
    )
    {
        call(
            handler, "GET", "spaces/$spaceId/event_instances",
            query = listOf("live" to liveOnly.takeIf { it }, "past" to past, "page" to page, "per_page" to perPage),
            type = typeOf<ListData<EventInstanceData>>(), onError = onError, onSuccess = onSuccess::accept,
        )
    }

    suspend fun getBranding(handler: Any?, networkId: Long): Result<BrandingData> =
        await(handler, "GET", "networks/$networkId/branding", type = typeOf<BrandingData>())

    /** The member's unseen posts in the network, per space. */
    suspend fun getPostClusterSummary(handler: Any?, networkId: Long): Result<PostClusterSummaryData> =
        await(handler, "GET", "networks/$networkId/post_cluster_summary", type = typeOf<PostClusterSummaryData>())

    /** What the member has left to spend on live broadcasts in the network. */
    @JvmStatic
    fun getLiveUsage(handler: Any?, networkId: Long, onSuccess: MNConsumer<in LiveUsageData>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "GET", "networks/$networkId/live_usage", type = typeOf<LiveUsageData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** Asks the hosts of a space that needs approval to let the member in. */
    @JvmStatic
    fun requestInviteForSpace(
        handler: Any?,
        spaceId: Long,
        onSuccess: MNConsumer<in SpaceRequestData>,
        onError: MNConsumer<in CommandError>,
    )
    {
        call(handler, "POST", "spaces/$spaceId/invite_requests", type = typeOf<SpaceRequestData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /**
     * The preview of [url]; [context] says where the link is going (e.g. "personal_link"), as the
     * server may resolve links differently per place.
     */
    @JvmStatic
    fun resolveEmbeddedLink(
        handler: Any?,
        url: String,
        context: String,
        onSuccess: MNConsumer<in EmbeddedLinkData>,
        onError: MNConsumer<in CommandError>,
    )
    {
        call(
            handler, "GET", "embedded_links", query = listOf("url" to url, "context" to context),
            type = typeOf<EmbeddedLinkData>(), onError = onError, onSuccess = onSuccess::accept,
        )
    }

    /**
     * Rates an AI suggestion the member used. [sentiment] is sent by its name in lower case
     * (POSITIVE -> "positive"); [subjectType] and [subjectId] name what the suggestion was for
     * (e.g. "Post" and the introduction's id); [feedback] is optional free text.
     */
    @JvmStatic
    fun rateAiInteraction(
        handler: Any?,
        interactionId: Long,
        sentiment: Enum<*>,
        subjectType: String,
        subjectId: Long?,
        feedback: String? = null,
        onSuccess: MNConsumer<in Unit>,
        onError: MNConsumer<in CommandError>,
    )
    {
        val body = mapOf(
            "sentiment" to sentiment.name.lowercase(),
            "subject_type" to subjectType,
            "subject_id" to subjectId,
            "feedback" to feedback,
        )
        call<Unit>(handler, "POST", "ai_interactions/$interactionId/ratings", body = body, type = null, onError = onError) {
            onSuccess.accept(Unit)
        }
    }

    // Switch: the about-me assistant's suggestions, `GET /about_me/questions`.
    suspend fun getAboutMeQuestions(handler: Any?): Result<ListData<AboutMeSuggestionData>> =
        await(handler, "GET", "about_me/questions", type = typeOf<ListData<AboutMeSuggestionData>>())

    // Badges (web): `GET /segments/{id}`; `GET /members/{id}/badges?custom_field_id=&page=&per_page=`
    suspend fun getSegment(handler: Any?, segmentId: Long): Result<SegmentData> =
        await(handler, "GET", "segments/$segmentId", type = typeOf<SegmentData>())

    suspend fun getMemberBadges(handler: Any?, memberId: Long, customFieldId: Long, page: Int, perPage: Int): Result<ListData<SegmentData>> =
        await(
            handler, "GET", "members/$memberId/badges",
            query = listOf("custom_field_id" to customFieldId, "page" to page, "per_page" to perPage), type = typeOf<ListData<SegmentData>>(),
        )

    // Search (web): `GET /search?term=&space_id=&sort=`; `GET /spaces/{id}/highlighted_hashtags?page=&per_page=`
    suspend fun search(handler: Any?, term: String, spaceId: Long, sort: String): Result<SearchResultsData> =
        await(handler, "GET", "search", query = listOf("term" to term, "space_id" to spaceId, "sort" to sort), type = typeOf<SearchResultsData>())

    suspend fun getHighlightedHashtags(handler: Any?, spaceId: Long, page: Int, perPage: Int): Result<ListData<String>> =
        await(handler, "GET", "spaces/$spaceId/highlighted_hashtags", query = listOf("page" to page, "per_page" to perPage), type = typeOf<ListData<String>>())

    // Invites (web): `GET /spaces/{id}/referral_link`; `GET /members/{id}/associations/{association}`
    @JvmStatic
    fun getReferralLink(handler: Any?, spaceId: Long, onSuccess: MNConsumer<in ReferralLinkData>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "GET", "spaces/$spaceId/referral_link", type = typeOf<ReferralLinkData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    @JvmStatic
    fun getAssociatedMembers(handler: Any?, memberId: Long, association: Int, onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>, page: Int = 1, perPage: Int = 20)
    {
        call(handler, "GET", "members/$memberId/associations/$association", listOf("page" to page, "per_page" to perPage), type = typeOf<ListData<MemberData>>(), onError = onError, onSuccess = onSuccess::accept)
    }

    // Extras: `GET /spaces/{id}/members` (of one segment when segmentId is not 0, of one group when a filter is given); `GET /spaces/{id}/hosts`
    @JvmStatic
    fun getSpaceMembers(handler: Any?, spaceId: Long, segmentId: Long, onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>, page: Int = 1, filter: String? = null) =
        call(handler, "GET", "spaces/$spaceId/members", listOf("segment_id" to segmentId.takeIf { it != 0L }, "filter" to filter?.takeIf { it.isNotBlank() }, "page" to page), type = typeOf<ListData<MemberData>>(), onError = onError, onSuccess = onSuccess::accept)

    @JvmStatic
    fun getSpaceHosts(handler: Any?, spaceId: Long, onSuccess: MNConsumer<in ListData<MemberData>>, onError: MNConsumer<in CommandError>, page: Int = 1) =
        call(handler, "GET", "spaces/$spaceId/hosts", listOf("page" to page), type = typeOf<ListData<MemberData>>(), onError = onError, onSuccess = onSuccess::accept)

    //endregion

    //region Bundles and billing

    /** A bundle with its plans, as offered to the member. */
    @JvmStatic
    fun getBundle(
        handler: Any?,
        bundleId: Long,
        purchaseConsumer: MNConsumer<in BundleData>,
        completion: MNConsumer<in CommandError>,
    )
    {
        call(handler, "GET", "bundles/$bundleId", type = typeOf<BundleData>(), onError = completion, onSuccess = purchaseConsumer::accept)
    }

    /** The member's purchase of a bundle, by the bundle's id. */
    @JvmStatic
    fun getPurchasedBundle(
        handler: Any?,
        bundleId: Long,
        onSuccess: MNConsumer<in PurchasedBundleData>,
        onError: MNConsumer<in CommandError>,
    )
    {
        call(handler, "GET", "purchased_bundles/$bundleId", type = typeOf<PurchasedBundleData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** The member's billing customer record. */
    @JvmStatic
    fun getCustomerData(handler: Any?, onSuccess: MNConsumer<in CustomerData>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "GET", "customer", type = typeOf<CustomerData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /**
     * Buys [bundleId] on [planId]. [bundleToken] is the invite token of a deep link that offered
     * the bundle, [couponCode] a discount code, [walletAddress] the member's web3 wallet for
     * token-gated plans; each is sent only when given. A purchase the billing side has not been
     * paid for answers 402, which reaches [onError] like any other failure.
     */
    @JvmStatic
    fun buyBundle(
        handler: Any?,
        bundleId: Long,
        planId: Long,
        bundleToken: String?,
        couponCode: String?,
        walletAddress: String?,
        onSuccess: MNConsumer<in PurchasedBundleData>,
        onError: MNConsumer<in CommandError>,
    )
    {
        val body = mapOf(
            "plan_id" to planId,
            "bundle_token" to bundleToken,
            "coupon_code" to couponCode,
            "wallet_address" to walletAddress,
        )
        call(
            handler, "POST", "bundles/$bundleId/purchase", body = body,
            type = typeOf<PurchasedBundleData>(), onError = onError, onSuccess = onSuccess::accept,
        )
    }

    /** Cancels the member's subscription to a bundle at the end of the paid period. */
    @JvmStatic
    fun cancelBundle(handler: Any?, bundleId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        call<Unit>(handler, "POST", "purchased_bundles/$bundleId/cancel", type = null, onError = onError) { onSuccess.run() }
    }

    //endregion

    //region Onboarding and membership

    /** Signs up a new member; like [signIn], the session it starts authenticates later calls. */
    @JvmStatic
    fun signUp(
        handler: Any?,
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        onSuccess: MNConsumer<in UserData>,
        onError: MNConsumer<in CommandError>,
    )
    {
        val body = mapOf("first_name" to firstName, "last_name" to lastName, "email" to email, "password" to password)
        call<SessionData>(handler, "POST", "users", body = body, type = typeOf<SessionData>(), onError = onError) {
            sessionToken = it.token
            onSuccess.accept(it.user)
        }
    }

    /** Signs in with a token an identity provider ("facebook", "sso") gave the member. */
    @JvmStatic
    fun signInWithProvider(
        handler: Any?,
        provider: String,
        token: String,
        onSuccess: MNConsumer<in UserData>,
        onError: MNConsumer<in CommandError>,
    )
    {
        val body = mapOf("provider" to provider, "token" to token)
        call<SessionData>(handler, "POST", "sessions", body = body, type = typeOf<SessionData>(), onError = onError) {
            sessionToken = it.token
            onSuccess.accept(it.user)
        }
    }

    /** Asks for a password-reset e-mail to [email]. */
    @JvmStatic
    fun requestPasswordReset(handler: Any?, email: String, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        call<Unit>(handler, "POST", "password_resets", body = mapOf("email" to email), type = null, onError = onError) { onSuccess.run() }
    }

    @JvmStatic
    fun getNetworkCategories(handler: Any?, onSuccess: MNConsumer<in ListData<NetworkCategoryData>>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "GET", "network_categories", type = typeOf<ListData<NetworkCategoryData>>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** Networks whose name contains [term]. */
    @JvmStatic
    fun searchNetworks(handler: Any?, term: String, onSuccess: MNConsumer<in ListData<NetworkData>>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "GET", "networks", query = listOf("term" to term), type = typeOf<ListData<NetworkData>>(), onError = onError, onSuccess = onSuccess::accept)
    }

    @JvmStatic
    fun getNetwork(handler: Any?, networkId: Long, onSuccess: MNConsumer<in NetworkData>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "GET", "networks/$networkId", type = typeOf<NetworkData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** Creates a network of [categoryId]; the signed-in member becomes its first member. */
    @JvmStatic
    fun createNetwork(handler: Any?, name: String, categoryId: Long, onSuccess: MNConsumer<in NetworkData>, onError: MNConsumer<in CommandError>)
    {
        val body = mapOf("name" to name, "category_id" to categoryId)
        call(handler, "POST", "networks", body = body, type = typeOf<NetworkData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** The networks the signed-in member belongs to or has asked to join. */
    @JvmStatic
    fun getMyNetworks(handler: Any?, onSuccess: MNConsumer<in ListData<NetworkData>>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "GET", "me/networks", type = typeOf<ListData<NetworkData>>(), onError = onError, onSuccess = onSuccess::accept)
    }

    @JvmStatic
    fun getMembership(handler: Any?, networkId: Long, onSuccess: MNConsumer<in MembershipData>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "GET", "networks/$networkId/membership", type = typeOf<MembershipData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** Asks to join [networkId] with the [answers] to its screening questions. */
    @JvmStatic
    fun joinNetwork(handler: Any?, networkId: Long, answers: List<String>, onSuccess: MNConsumer<in MembershipData>, onError: MNConsumer<in CommandError>)
    {
        call(
            handler, "POST", "networks/$networkId/membership", body = mapOf("answers" to answers),
            type = typeOf<MembershipData>(), onError = onError, onSuccess = onSuccess::accept,
        )
    }

    /** Restores a lapsed membership from the member's paid purchase. */
    @JvmStatic
    fun restoreMembership(handler: Any?, networkId: Long, onSuccess: MNConsumer<in MembershipData>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "POST", "networks/$networkId/membership/restore", type = typeOf<MembershipData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** The member's request to join a bundle that screens its members, with the questions it asks. */
    @JvmStatic
    fun getBundleRequest(handler: Any?, bundleId: Long, onSuccess: MNConsumer<in BundleRequestData>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "GET", "bundles/$bundleId/invite_request", type = typeOf<BundleRequestData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** Asks to join a bundle that screens its members, with the [answers] to its questions. */
    @JvmStatic
    fun requestBundleInvite(handler: Any?, bundleId: Long, answers: List<String>, onSuccess: MNConsumer<in BundleRequestData>, onError: MNConsumer<in CommandError>)
    {
        call(
            handler, "POST", "bundles/$bundleId/invite_request", body = mapOf("answers" to answers),
            type = typeOf<BundleRequestData>(), onError = onError, onSuccess = onSuccess::accept,
        )
    }

    @JvmStatic
    fun updateLocation(handler: Any?, latitude: Double, longitude: Double, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        val body = mapOf("latitude" to latitude, "longitude" to longitude)
        call<Unit>(handler, "PUT", "me/location", body = body, type = null, onError = onError) { onSuccess.run() }
    }

    // disp3: push registration (`PUT /me/push_token` {token}).
    @JvmStatic
    fun registerPushToken(handler: Any?, token: String, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        call<Unit>(handler, "PUT", "me/push_token", body = mapOf("token" to token), type = null, onError = onError) { onSuccess.run() }
    //region Plans, purchases and settings (payments)

    /**
     * One page of the member's purchases of the kind [filter] names: active, upcoming_charges,
     * one_time, free, token_gated, pending (not paid yet), past (ended) or other (cancelled, still
     * running until the period ends).
     */
    suspend fun getPurchasedBundles(handler: Any?, filter: String, page: Int): Result<ListData<PurchasedBundleTinyData>> =
        await(handler, "GET", "purchased_bundles", listOf("filter" to filter, "page" to page), type = typeOf<ListData<PurchasedBundleTinyData>>())

    @JvmStatic
    fun getSettings(handler: Any?, onSuccess: MNConsumer<in SettingsData>, onError: MNConsumer<in CommandError>) =
        call(handler, "GET", "me/settings", type = typeOf<SettingsData>(), onError = onError, onSuccess = onSuccess::accept)

    /** Saves all of [settings]; the answer is the settings as they now stand. */
    @JvmStatic
    fun updateSettings(handler: Any?, settings: SettingsData, onSuccess: MNConsumer<in SettingsData>, onError: MNConsumer<in CommandError>) =
        call(handler, "PATCH", "me/settings", body = settings, type = typeOf<SettingsData>(), onError = onError, onSuccess = onSuccess::accept)

    //region Live broadcasts (live): `GET|POST /spaces/{id}/live_spaces` {title, record, notify_members},
    // `POST /live_spaces/{id}/speakers`, `GET|POST /live_spaces/{id}/speaker_invites` {member_ids},
    // `GET /live_spaces/{id}/attendees?page=&per_page=`

    /** Puts a livestream of the space on air with the member as host; the answer is the meeting to connect to. */
    @JvmStatic
    fun startLiveSpace(
        handler: Any?,
        spaceId: Long,
        title: String,
        record: Boolean,
        notifyMembers: Boolean,
        onSuccess: MNConsumer<in ChimeMeetingData>,
        onError: MNConsumer<in CommandError>,
    )
    {
        val body = mapOf("title" to title, "record" to record, "notify_members" to notifyMembers)
        call(handler, "POST", "spaces/$spaceId/live_spaces", body = body, type = typeOf<ChimeMeetingData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** Takes the member, invited to speak, onto the stage of a live space. */
    @JvmStatic
    fun joinLiveSpaceAsSpeaker(handler: Any?, liveSpaceId: Long, onSuccess: MNConsumer<in ChimeMeetingData>, onError: MNConsumer<in CommandError>)
    {
        call(handler, "POST", "live_spaces/$liveSpaceId/speakers", type = typeOf<ChimeMeetingData>(), onError = onError, onSuccess = onSuccess::accept)
    }

    /** Invites members of the audience to speak (host only). */
    @JvmStatic
    fun inviteLiveSpeakers(handler: Any?, liveSpaceId: Long, memberIds: List<Long>, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        call<Unit>(handler, "POST", "live_spaces/$liveSpaceId/speaker_invites", body = mapOf("member_ids" to memberIds), type = null, onError = onError) { onSuccess.run() }
    }

    /** The live spaces of the space on air now. */
    @JvmStatic
    fun getSpaceLiveSpaces(handler: Any?, spaceId: Long, onSuccess: MNConsumer<in ListData<LiveSpace>>, onError: MNConsumer<in CommandError>) =
        call(handler, "GET", "spaces/$spaceId/live_spaces", type = typeOf<ListData<LiveSpace>>(), onError = onError, onSuccess = onSuccess::accept)

    /** The members the host of a live space invited to speak. */
    @JvmStatic
    fun getLiveSpeakerInvites(handler: Any?, liveSpaceId: Long, onSuccess: MNConsumer<in ListData<PersonThinData>>, onError: MNConsumer<in CommandError>) =
        call(handler, "GET", "live_spaces/$liveSpaceId/speaker_invites", type = typeOf<ListData<PersonThinData>>(), onError = onError, onSuccess = onSuccess::accept)

    /** One page of the members watching a live space. */
    @JvmStatic
    fun getLiveSpaceAttendees(
        handler: Any?,
        liveSpaceId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<PersonThinData>>,
        onError: MNConsumer<in CommandError>,
    )
    {
        call(
            handler, "GET", "live_spaces/$liveSpaceId/attendees", query = listOf("page" to page, "per_page" to perPage),
            type = typeOf<ListData<PersonThinData>>(), onError = onError, onSuccess = onSuccess::accept,
        )
    }

    // Events: RSVPs to a date (instance index) of an event, its members by answer, a message to them, the member's pass.
    @JvmStatic
    fun rsvpEvent(handler: Any?, eventId: Long, instanceIndex: Int, status: RsvpResponse, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        call<Unit>(handler, "POST", "events/$eventId/rsvps", body = mapOf("instance_index" to instanceIndex, "status" to status.value), type = null, onError = onError) { onSuccess.run() }

    @JvmStatic
    fun getEventRsvps(handler: Any?, eventId: Long, instanceIndex: Int, status: RsvpResponse, onSuccess: MNConsumer<in ListData<PersonThinData>>, onError: MNConsumer<in CommandError>, page: Int = 1) =
        call(handler, "GET", "events/$eventId/rsvps", query = listOf("instance_index" to instanceIndex, "status" to status.value, "page" to page), type = typeOf<ListData<PersonThinData>>(), onError = onError, onSuccess = onSuccess::accept)

    @JvmStatic
    fun messageEventAttendees(handler: Any?, eventId: Long, instanceIndex: Int?, statuses: List<RsvpResponse>, body: String, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        call<Unit>(handler, "POST", "events/$eventId/messages", body = mapOf("instance_index" to instanceIndex, "statuses" to statuses.map { it.value }, "body" to body), type = null, onError = onError) { onSuccess.run() }

    @JvmStatic
    fun getEventPass(handler: Any?, eventId: Long, onSuccess: MNConsumer<in EventPassData>, onError: MNConsumer<in CommandError>) =
        call(handler, "GET", "events/$eventId/pass", type = typeOf<EventPassData>(), onError = onError, onSuccess = onSuccess::accept)

    // Profile: `GET /locations?term=`, the place names the location picker offers.
    suspend fun getLocations(handler: Any?, term: String): Result<ListData<String>> =
        await(handler, "GET", "locations", query = listOf("term" to term), type = typeOf<ListData<String>>())

    //endregion

    //region Plumbing

    /** The answer to a sign-in. */
    private class SessionData(val token: String = "", val user: UserData = UserData())

    private sealed class Outcome<out T>
    {
        class Success<T>(val value: T) : Outcome<T>()
        class Failure(val error: CommandError) : Outcome<Nothing>()
    }

    // A member's record holds their event dates of one network: the one the app is in.
    private fun networkQuery(): List<Pair<String, Any?>> = listOf("network_id" to Network.current().id)

    // Keeps the generic arguments (ListData<SegmentData>) that Gson needs to build the items.
    private inline fun <reified T> typeOf(): Type = object : TypeToken<T>() {}.type

    /**
     * Runs one request for [handler] and hands the decoded answer to [onSuccess] or the failure to
     * [onError], on the main thread. [type] null means the answer's body is not read ([Unit]).
     * [query] pairs with a null value are left out.
     */
    private fun <T> call(
        handler: Any?,
        method: String,
        path: String,
        query: List<Pair<String, Any?>> = emptyList(),
        body: Any? = null,
        type: Type?,
        onError: MNConsumer<in CommandError>,
        onSuccess: (T) -> Unit,
    )
    {
        // Dispatchers.Main whatever the owner's scope runs on, since callers touch views.
        scopeOf(handler).launch(Dispatchers.Main) {
            val outcome = withContext(Dispatchers.IO) { execute<T>(method, path, query, body, type) }
            when (outcome)
            {
                is Outcome.Success -> onSuccess(outcome.value)
                is Outcome.Failure -> onError.accept(outcome.error)
            }
        }
    }

    /**
     * The suspending form of [call]: the request runs in the owner's scope as there, and the
     * caller waits for its outcome. Should the owner's scope end first, the wait ends with its
     * cancellation rather than never; cancelling the wait cancels the request.
     */
    private suspend fun <T> await(
        handler: Any?,
        method: String,
        path: String,
        query: List<Pair<String, Any?>> = emptyList(),
        body: Any? = null,
        type: Type?,
    ): Result<T>
    {
        val outcome = suspendCancellableCoroutine<Outcome<T>> { continuation ->
            val job = scopeOf(handler).launch(Dispatchers.IO) {
                continuation.resume(execute<T>(method, path, query, body, type))
            }
            job.invokeOnCompletion { cause -> if (cause != null) continuation.cancel(cause) }
            continuation.invokeOnCancellation { job.cancel() }
        }
        return when (outcome)
        {
            is Outcome.Success -> Result.success(outcome.value)
            is Outcome.Failure -> Result.failure(outcome.error)
        }
    }

    private fun scopeOf(handler: Any?): CoroutineScope = when (handler)
    {
        is SubscriptionHandler -> handler.subscriptionScope
        is LifecycleOwner -> handler.lifecycleScope
        else -> MBApplication.scope
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> execute(method: String, path: String, query: List<Pair<String, Any?>>, body: Any?, type: Type?): Outcome<T>
    {
        val request = try
        {
            buildRequest(method, path, query, body)
        } catch (e: IllegalArgumentException)
        {
            // A malformed server URL: nothing was sent.
            Timber.e(e, "Bad API address %s", baseUrl)
            return Outcome.Failure(CommandError(genericMessage(), CommandError.NO_STATUS, e))
        }
        return try
        {
            client.newCall(request).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful)
                {
                    Timber.w("%s %s answered %d", method, path, response.code)
                    return Outcome.Failure(CommandError(errorMessage(text), response.code))
                }
                if (type == null)
                {
                    return Outcome.Success(Unit as T)
                }
                val value = gson.fromJson<T>(text, type)
                    ?: return Outcome.Failure(CommandError(genericMessage(), response.code))
                Outcome.Success(value)
            }
        } catch (e: IOException)
        {
            Timber.w(e, "%s %s failed", method, path)
            Outcome.Failure(CommandError(genericMessage(), CommandError.NO_STATUS, e))
        } catch (e: JsonParseException)
        {
            Timber.e(e, "%s %s answered unreadable JSON", method, path)
            Outcome.Failure(CommandError(genericMessage(), CommandError.NO_STATUS, e))
        }
    }

    private fun buildRequest(method: String, path: String, query: List<Pair<String, Any?>>, body: Any?): Request
    {
        val url = baseUrl.toHttpUrl().newBuilder().addPathSegments(path).apply {
            query.forEach { (name, value) -> if (value != null) addQueryParameter(name, value.toString()) }
        }.build()
        val requestBody: RequestBody? = when
        {
            body != null -> gson.toJson(body).toRequestBody(JSON)
            // OkHttp needs a body for these methods, even an empty one.
            method == "POST" || method == "PUT" || method == "PATCH" -> ByteArray(0).toRequestBody(JSON)
            else -> null
        }
        val builder = Request.Builder()
            .url(url)
            .method(method, requestBody)
            .header("Accept", "application/json")
            .header("X-App-UUID", Config.uuid)
        authorization()?.let { builder.header("Authorization", it) }
        // The realtime news of what this app does is not sent back to it.
        Realtime.socketId?.let { builder.header("X-Socket-ID", it) }
        return builder.build()
    }

    /** The session's bearer token; before sign-in, the build's basic auth when it has one. */
    private fun authorization(): String?
    {
        sessionToken?.let { return "Bearer $it" }
        val basic = Config.basicAuth
        return when
        {
            basic.isEmpty() -> null
            // "user:password" is encoded here; anything else is taken as already encoded.
            basic.contains(':') -> Credentials.basic(basic.substringBefore(':'), basic.substringAfter(':'))
            else -> "Basic $basic"
        }
    }

    /** The server's own message from an error answer ({"error": "..."}), else the generic one. */
    private fun errorMessage(text: String): String
    {
        val message = try
        {
            val json = JsonParser.parseString(text)
            if (json.isJsonObject)
            {
                val obj = json.asJsonObject
                (obj.get("error") ?: obj.get("message"))?.takeIf { it.isJsonPrimitive }?.asString
            } else null
        } catch (e: JsonParseException)
        {
            null
        }
        return message?.takeIf { it.isNotBlank() } ?: genericMessage()
    }

    private fun genericMessage(): String = CommandError.genericError().message.orEmpty()

    //endregion
}
