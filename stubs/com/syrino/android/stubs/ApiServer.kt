/*
 * Stand-in for the app's API server, the host behind Config.serverUrl that NetworkPresenter talks
 * to, together with its sign-in and billing sides. It is a small in-memory HTTP server on loopback
 * for tests and the start command; it is not part of the app.
 *
 * It holds only what its caller puts in (members and their profiles, conversations, segments,
 * event instances, spaces, brandings, unseen-post counts, live boost balances, bundles, customers,
 * link previews) and what the client posts or uploads; nothing is canned.
 * Billing answers unpaid: a purchase stays unpaid and is answered 402 until the test itself calls
 * markPaid for the bundle.
 * It starts the Pusher stand-in (PusherServer) with it and triggers there the realtime events of
 * what it receives (chat messages, replies, edits, removals, typing and unread counts; space
 * joins; a host's decision on a request; coursework; live rooms opening and who comes into them).
 */
package com.syrino.android.stubs

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpServer
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.BrandingData
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.CourseworkData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.json.AboutMeSuggestionData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.chat.ConversationStarterData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.live.LiveUsageData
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
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.quiz.data.QuizAnswerResultData
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.app.managers.Config
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.flexspaces.data.pusher.UserJoinedSpaceEventData
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Base64
import java.util.concurrent.Executors

/**
 * The API stand-in. A test makes one, puts its data in, starts it and points the client at the URL
 * [start] returns:
 * ```
 * val server = ApiServer()
 * server.registerMember(MemberData(1, "Ada", "Lovelace"), "ada@example.com", "secret")
 * server.addBundle(BundleData(7, "Pro", listOf(PlanData(70, 7, "Monthly", 900))))
 * NetworkPresenter.baseUrl = server.start()
 * NetworkPresenter.signIn(null, "ada@example.com", "secret", ok, err)
 * ...
 * server.stop()
 * ```
 * It speaks the REST scheme NetworkPresenter documents, in snake-case JSON. Every route but sign-in,
 * sign-up, password reset, the network catalogue and uploaded images needs `Authorization: Bearer <token>` of a session it handed out (else 401); a path
 * naming something it does not hold answers 404; errors are {"error": "message"}. The state is
 * guarded by one lock, as the HTTP threads and the test's own calls share it.
 */
class ApiServer
{
    /** A member's purchase of a bundle, as the billing side holds it. */
    data class Purchase(
        val memberId: Long,
        val bundleId: Long,
        val planId: Long,
        val bundleToken: String?,
        val couponCode: String?,
        val walletAddress: String?,
        val paid: Boolean,
        val cancelAtPeriodEnd: Boolean = false,
    )

    /** A rating of an AI suggestion, as posted. */
    data class AiRating(
        val memberId: Long,
        val interactionId: Long,
        val sentiment: String,
        val subjectType: String?,
        val subjectId: Long?,
        val feedback: String?,
    )

    private class Account(val memberId: Long, val email: String, val password: String)

    /** The parts of a member's profile that MemberData does not carry. */
    private class Profile(
        var introduction: String = "",
        var location: String = "",
        var segment: SegmentData? = null,
        var customSegmentTitle: String = "",
        var backgroundImageUrl: String = "",
        val canInviteToNetwork: Boolean = false,
        val creatablePostTypes: Map<Long, Set<String>> = emptyMap(),
        var personalLinks: List<EmbeddedLinkData> = emptyList(),
    )

    private class Space(var data: SpaceData, val open: Boolean)
    {
        val id: Long
            get() = data.id

        val members = LinkedHashSet<Long>()

        // Each invite request with the member who made it (the answer itself does not name them).
        val requests = ArrayList<Pair<Long, SpaceRequestData>>()
    }

    private val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    private val lock = Any()
    private val random = SecureRandom()
    private var server: HttpServer? = null
    private var baseUrl = ""

    // Ids the server gives to what it creates, above any a test is likely to choose.
    private var lastId = 1_000_000L

    private val members = LinkedHashMap<Long, MemberData>()
    private val accounts = LinkedHashMap<String, Account>()
    private val sessions = HashMap<String, Long>()
    private val follows = HashMap<Long, MutableSet<Long>>()
    private val blacklists = HashMap<Long, MutableSet<Long>>()
    private val conversations = LinkedHashMap<Long, ConversationData>()
    private val messages = HashMap<Long, MutableList<ChatMessageData>>()
    private val segments = ArrayList<SegmentData>()
    private val eventInstances = HashMap<Pair<Long, Long>, MutableList<EventInstanceData>>()
    private val spaces = HashMap<Long, Space>()
    private val bundles = LinkedHashMap<Long, BundleData>()
    private val paidBundles = HashSet<Long>()
    private val purchases = LinkedHashMap<Pair<Long, Long>, Purchase>()
    private val customers = HashMap<Long, CustomerData>()
    private val embeddedLinks = HashMap<String, EmbeddedLinkData>()
    private val aiRatings = ArrayList<AiRating>()
    // Switch: the about-me assistant's suggestions, as a test puts them in.
    private val switchAboutMeSuggestions = ArrayList<AboutMeSuggestionData>()
    private val deletedAccounts = ArrayList<Pair<Long, Long>>()
    private val profiles = HashMap<Long, Profile>()
    private val spaceEventInstances = HashMap<Long, MutableList<EventInstanceData>>()
    private val brandings = HashMap<Long, BrandingData>()
    // Chat: the assistant's suggested first messages by recipient.
    private val chatStarters = HashMap<Long, MutableList<String>>()
    // (conversation id, member id) of each typing notice.
    private val chatTyping = ArrayList<Pair<Long, Long>>()
    // (conversation id, member id) of each conversation a member archived.
    private val chatArchived = HashSet<Pair<Long, Long>>()
    // (conversation id, member id) of each conversation a member muted: muting is the member's own.
    private val chatMuted = HashSet<Pair<Long, Long>>()
    // (conversation id, member id) -> messages of others the member has not read there (besides the count a test gave).
    private val chatUnread = HashMap<Pair<Long, Long>, Int>()

    // (network id, member id) -> space id -> posts the member has not seen there.
    private val newPostCounts = HashMap<Pair<Long, Long>, MutableMap<Long, Int>>()
    private val liveBoostBalances = HashMap<Pair<Long, Long>, Int>()

    // Web tokens handed out, with the member each signs in.
    private val webTokens = LinkedHashMap<String, Long>()

    // Uploaded images by the URL they are served at.
    private val uploads = HashMap<String, ByteArray>()

    //region Lifecycle

    /** Starts listening on a free loopback port; returns the base URL, ending in '/'. */
    fun start(): String = synchronized(lock) {
        check(server == null) { "ApiServer already started" }
        val router = HttpRouter(gson, ::sessionMember)
        addRoutes(router)
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/", router)
        // Several threads, so a slow answer does not hold up the client's parallel requests.
        http.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "api-stand-in").apply { isDaemon = true } }
        http.start()
        server = http
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        realtime = PusherServer(Config.PUSHER_APP_KEY).also { realtimeHost = it.open() }
        baseUrl
    }

    fun stop()
    {
        val http = synchronized(lock) { server.also { server = null } } ?: return
        realtime?.stop(1000)
        http.stop(0)
        (http.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
    }

    //endregion

    //region Realtime: the events sent through the Pusher stand-in

    private var realtime: PusherServer? = null

    /** Where the Pusher stand-in listens once started, "host:port" (the app's `Realtime.host`). */
    var realtimeHost = ""
        private set

    /** Whether the Pusher stand-in has a connection following [channel] (a member's is "member-<id>"). */
    fun isFollowed(channel: String): Boolean = realtime?.isSubscribed(channel) == true

    /** Drops the app's realtime connection, as a lost network does; the app connects again a second later. */
    fun dropRealtime() = realtime?.dropConnections()

    // Sends [event] with [data] to the channel of each of [memberIds] (but not to the app of [except]).
    private fun tell(memberIds: Collection<Long>, event: String, except: Call? = null, data: (Long) -> Any) =
        memberIds.forEach { realtime?.trigger("member-$it", event, gson.toJson(data(it)), except?.socketId) }

    // Chat news goes to the others taking part in [conversation].
    private fun tellChat(conversation: ConversationData, senderId: Long, event: String, data: (Long) -> Map<String, Any>) =
        tell(members.keys.filter { it != senderId && takesPart(conversation, it) }, event) { data(it) + ("conversation_id" to conversation.id) }

    /** Sends [method] [path] with the JSON [body] as [memberId] would from their own device, over HTTP; answers the status. */
    fun sendAs(memberId: Long, method: String, path: String, body: String = "{}"): Int
    {
        val token = newToken().also { synchronized(lock) { sessions[it] = memberId } }
        val connection = java.net.URL(baseUrl + path).openConnection() as java.net.HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.doOutput = method != "GET"
        if (connection.doOutput) connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.responseCode.also { connection.disconnect() }
    }

    //endregion

    //region What a test puts in

    /** A member others can look up, follow or chat with; one that cannot sign in. */
    fun addMember(member: MemberData) = synchronized(lock) {
        members[member.id] = member
    }

    /** A member who can sign in with [email] and [password]. */
    fun registerMember(member: MemberData, email: String, password: String) = synchronized(lock) {
        members[member.id] = member
        accounts[email.lowercase()] = Account(member.id, email, password)
    }

    /**
     * A conversation with its [messages], oldest first. Members take part when its users name
     * them; one without users is open to every member.
     */
    fun addConversation(conversation: ConversationData, vararg messages: ChatMessageData) = synchronized(lock) {
        conversations[conversation.id] = conversation
        this.messages.getOrPut(conversation.id) { ArrayList() } += messages
    }

    // Chat: first messages the assistant suggests to [recipientId], in turn.
    fun addChatStarters(recipientId: Long, vararg texts: String) = synchronized(lock) {
        chatStarters.getOrPut(recipientId) { ArrayList() } += texts
    }

    fun chatTyping(): List<Pair<Long, Long>> = synchronized(lock) { chatTyping.toList() }

    fun chatArchived(): Set<Pair<Long, Long>> = synchronized(lock) { chatArchived.toSet() }

    // Profile: the place names the location search answers from.
    private val profileLocations = ArrayList<String>()
    fun addLocations(vararg places: String) = synchronized(lock) { profileLocations += places }

    fun addSegments(vararg segments: SegmentData) = synchronized(lock) {
        this.segments += segments
    }

    /** Event instances [memberId] takes part in within [networkId]; listed by their index. */
    fun addEventInstances(networkId: Long, memberId: Long, vararg instances: EventInstanceData) = synchronized(lock) {
        eventInstances.getOrPut(networkId to memberId) { ArrayList() } += instances
    }

    /** A space; an [open] one can be joined at once, others only through an invite request. */
    fun addSpace(spaceId: Long, open: Boolean = true) = addSpace(SpaceData(id = spaceId), open)

    /** A space described by [data] (a network is one too); [open] as for the other form. */
    fun addSpace(data: SpaceData, open: Boolean = true) = synchronized(lock) {
        spaces[data.id] = Space(data, open)
    }

    /**
     * The rest of a member's profile, taken from [profile]: introduction, location, segment, typed
     * segment, cover, invite right and the kinds of post the member may create. The member must
     * have been added first.
     */
    fun putProfile(memberId: Long, profile: UserData) = synchronized(lock) {
        check(members.containsKey(memberId)) { "Add member $memberId first" }
        profiles[memberId] = Profile(
            profile.introduction, profile.location, profile.segment, profile.customSegmentTitle, profile.backgroundImageUrl,
            profile.canInviteToNetwork, profile.creatablePostTypes,
        )
    }

    /** Event instances of a space's events; those on now (starts_at to ends_at) are its live ones. */
    fun addSpaceEventInstances(spaceId: Long, vararg instances: EventInstanceData) = synchronized(lock) {
        spaceEventInstances.getOrPut(spaceId) { ArrayList() } += instances
    }

    fun putBranding(networkId: Long, branding: BrandingData) = synchronized(lock) {
        brandings[networkId] = branding
    }

    /** How many posts of [spaceId] (in [networkId]) [memberId] has not seen; 0 removes the count. */
    fun setNewPostCount(networkId: Long, memberId: Long, spaceId: Long, count: Int) = synchronized(lock) {
        val counts = newPostCounts.getOrPut(networkId to memberId) { LinkedHashMap() }
        if (count > 0) counts[spaceId] = count else counts.remove(spaceId)
    }

    /** The engagement boosts [memberId] has left for live broadcasts in [networkId]. */
    fun setLiveBoostBalance(networkId: Long, memberId: Long, balance: Int) = synchronized(lock) {
        liveBoostBalances[networkId to memberId] = balance
    }

    fun addBundle(bundle: BundleData) = synchronized(lock) {
        bundles[bundle.id] = bundle
    }

    /**
     * Records that payment for [bundleId] went through: its purchases so far become paid, and so
     * does a later one. The only way anything is paid here.
     */
    fun markPaid(bundleId: Long) = synchronized(lock) {
        paidBundles += bundleId
        purchases.replaceAll { _, purchase -> if (purchase.bundleId == bundleId) purchase.copy(paid = true) else purchase }
    }

    fun putCustomer(memberId: Long, customer: CustomerData) = synchronized(lock) {
        customers[memberId] = customer
    }

    /** A link the server can preview, found by its URL. */
    fun addEmbeddedLink(link: EmbeddedLinkData) = synchronized(lock) {
        embeddedLinks[link.url] = link
    }

    // Switch:
    fun addAboutMeSuggestion(suggestion: AboutMeSuggestionData) = synchronized(lock) { switchAboutMeSuggestions += suggestion }

    //endregion

    //region What a test reads back

    fun member(memberId: Long): MemberData? = synchronized(lock) { members[memberId] }

    /** The member's own record as `GET /me` answers it, or null for a member not held. */
    fun user(memberId: Long): UserData? = synchronized(lock) { members[memberId]?.let { userData(memberId) } }

    /** The member a web token handed out signs in, or null for a token never handed out. */
    fun webTokenMember(token: String): Long? = synchronized(lock) { webTokens[token] }

    /** An image uploaded through the API, by the URL the server gave it. */
    fun upload(url: String): ByteArray? = synchronized(lock) { uploads[url]?.copyOf() }

    fun followedBy(memberId: Long): Set<Long> = synchronized(lock) { follows[memberId].orEmpty().toSet() }

    fun blacklistOf(memberId: Long): Set<Long> = synchronized(lock) { blacklists[memberId].orEmpty().toSet() }

    fun conversation(conversationId: Long): ConversationData? = synchronized(lock) { conversations[conversationId] }

    fun conversations(): List<ConversationData> = synchronized(lock) { conversations.values.toList() }

    fun messages(conversationId: Long): List<ChatMessageData> = synchronized(lock) { messages[conversationId].orEmpty().toList() }

    fun spaceMembers(spaceId: Long): Set<Long> = synchronized(lock) { spaces[spaceId]?.members.orEmpty().toSet() }

    fun inviteRequests(spaceId: Long): List<SpaceRequestData> = synchronized(lock) { spaces[spaceId]?.requests.orEmpty().map { it.second } }

    fun purchase(memberId: Long, bundleId: Long): Purchase? = synchronized(lock) { purchases[memberId to bundleId] }

    fun aiRatings(): List<AiRating> = synchronized(lock) { aiRatings.toList() }

    /** Accounts deleted through the API, as (member id, network id). */
    fun deletedAccounts(): List<Pair<Long, Long>> = synchronized(lock) { deletedAccounts.toList() }

    //endregion

    //region Badges, search and invites (web)

    // (member id, profile field id) -> the segment ids of the badges the member holds there.
    private val webMemberBadges = HashMap<Pair<Long, Long>, List<Long>>()

    /** Gives [memberId] the badges [segmentIds] (added with [addSegments]) on profile field [customFieldId]. */
    fun setMemberBadges(memberId: Long, customFieldId: Long, vararg segmentIds: Long) = synchronized(lock) {
        webMemberBadges[memberId to customFieldId] = segmentIds.toList()
    }

    // Space id -> the hashtags the space puts forward, in order.
    private val webHashtags = HashMap<Long, List<String>>()

    // (member id, space id) -> the member's referral link to the space.
    private val webReferralLinks = HashMap<Pair<Long, Long>, String>()

    // (member id, association code) -> the members tied to the member that way (3: referred; the
    // follows answer 1, followers, and 2, whom the member follows).
    private val webAssociations = HashMap<Pair<Long, Int>, List<Long>>()

    fun setReferralLink(memberId: Long, spaceId: Long, link: String) = synchronized(lock) { webReferralLinks[memberId to spaceId] = link }

    fun setAssociatedMembers(memberId: Long, association: Int, vararg memberIds: Long) = synchronized(lock) {
        webAssociations[memberId to association] = memberIds.toList()
    }

    fun setHighlightedHashtags(spaceId: Long, vararg tags: String) = synchronized(lock) { webHashtags[spaceId] = tags.toList() }

    private fun addBadgeRoutes(router: HttpRouter)
    {
        fun segment(id: Long) = segments.firstOrNull { it.id == id } ?: throw notFound()
        router.route("GET", "/segments/{id}") { call -> synchronized(lock) { Reply.ok(segment(call.pathId("id"))) } }
        router.route("GET", "/members/{id}/badges") { call ->
            synchronized(lock) {
                val ids = webMemberBadges[call.pathId("id") to (call.queryLong("custom_field_id") ?: 0L)].orEmpty()
                Reply.ok(page(call, ids.map(::segment)))
            }
        }
        router.route("GET", "/search") { call ->
            synchronized(lock) {
                val term = call.query("term").orEmpty().trim()
                val order = if (call.query("sort") == "newest") -1 else 1
                val people = members.values.filter { term.isNotEmpty() && "${it.firstName} ${it.lastName}".contains(term, ignoreCase = true) }
                val places = spaces.values.map { it.data }.filter { term.isNotEmpty() && it.name.contains(term, ignoreCase = true) }
                val groups = segments.filter { term.isNotEmpty() && it.title.contains(term, ignoreCase = true) }
                // Posts by their title or text (a hashtag too), events by their title.
                val found = feedPosts.values.filter { item -> term.isNotEmpty() && listOfNotNull(item.post?.title, item.post?.description, item.event?.title).any { it.contains(term, ignoreCase = true) } }
                Reply.ok(SearchResultsData(people.sortedBy { order * it.id }, places.sortedBy { order * it.id }, groups.sortedBy { order * it.id }, found.sortedBy { order * it.id }.map { feedItem(it, call.memberId) }))
            }
        }
        router.route("GET", "/spaces/{id}/highlighted_hashtags") { call ->
            synchronized(lock) { Reply.ok(page(call, webHashtags[call.pathId("id")].orEmpty())) }
        }
        router.route("GET", "/spaces/{id}/referral_link") { call ->
            synchronized(lock) { Reply.ok(ReferralLinkData(webReferralLinks[call.memberId to call.pathId("id")] ?: throw notFound())) }
        }
        router.route("GET", "/members/{id}/associations/{association}") { call ->
            synchronized(lock) {
                val id = call.pathId("id")
                val ids = when (val association = call.pathId("association").toInt()) {
                    1 -> follows.filterValues { id in it }.keys.toList()
                    2 -> follows[id].orEmpty().toList()
                    else -> webAssociations[id to association].orEmpty()
                }
                Reply.ok(page(call, ids.mapNotNull { members[it] }))
            }
        }
    }

    //endregion

    //region Live broadcasts (live)

    /** A live space on air: its host, who watches, who speaks and who was invited to. */
    class LiveRoom(val id: Long, val spaceId: Long, val hostId: Long, val title: String, val record: Boolean, val notifyMembers: Boolean)
    {
        val attendees = LinkedHashSet<Long>()
        val speakers = LinkedHashSet<Long>()
        val invited = LinkedHashSet<Long>()
    }

    private val liveRooms = HashMap<Long, LiveRoom>()

    /** A live space [hostId] has on air in [spaceId], watched by [attendeeIds]. */
    fun addLiveRoom(id: Long, spaceId: Long, hostId: Long, vararg attendeeIds: Long) = synchronized(lock) {
        liveRooms[id] = LiveRoom(id, spaceId, hostId, "Live", record = false, notifyMembers = false).apply {
            speakers += hostId
            attendees += attendeeIds.toList()
        }
    }

    fun liveRoom(id: Long): LiveRoom? = synchronized(lock) { liveRooms[id] }

    /** [memberId] comes into the live room [id] (or leaves it when not [present]), as their app would; those following the room hear it. */
    fun attendLiveRoom(id: Long, memberId: Long, present: Boolean) = synchronized(lock) {
        val room = liveRooms.getValue(id)
        if (present) room.attendees += memberId else room.attendees -= memberId
        realtime?.trigger("live-space-$id", if (present) "member-added" else "member-removed", gson.toJson(thin(memberOrThrow(memberId))))
    }

    fun liveRooms(): List<LiveRoom> = synchronized(lock) { liveRooms.values.toList() }

    private fun addLiveRoutes(router: HttpRouter)
    {
        fun route(method: String, pattern: String, handler: (Call) -> Reply) =
            router.route(method, pattern) { call -> synchronized(lock) { handler(call) } }
        fun room(call: Call) = liveRooms[call.pathId("id")] ?: throw notFound()
        fun meeting(room: LiveRoom, memberId: Long) = ChimeMeetingData("meeting-${room.id}", "attendee-$memberId", newToken(), room.id)

        route("POST", "/spaces/{id}/live_spaces") { call ->
            val spaceId = (spaces[call.pathId("id")] ?: throw notFound()).id
            val title = call.string("title")?.trim().orEmpty()
            if (title.isEmpty()) return@route Reply.error(422, "The livestream needs a name")
            val room = LiveRoom(nextId(), spaceId, call.memberId, title, call.boolean("record"), call.boolean("notify_members"))
            room.speakers += call.memberId
            liveRooms[room.id] = room
            tell(members.keys - call.memberId, "live-space-online") { mapOf("id" to room.id, "name" to title, "creator" to thin(memberOrThrow(call.memberId))) }
            Reply.created(meeting(room, call.memberId))
        }
        route("POST", "/live_spaces/{id}/speakers") { call ->
            val room = room(call)
            // Only the host and members the host invited may take the stage.
            if (call.memberId != room.hostId && call.memberId !in room.invited) return@route Reply.error(403, "You were not invited to speak")
            room.speakers += call.memberId
            Reply.created(meeting(room, call.memberId))
        }
        route("POST", "/live_spaces/{id}/speaker_invites") { call ->
            val room = room(call)
            if (call.memberId != room.hostId) return@route Reply.error(403, "Only the host can invite speakers")
            val ids = call.json.getAsJsonArray("member_ids")?.map { it.asLong }.orEmpty()
            if (ids.isEmpty() || ids.any { it !in room.attendees }) return@route Reply.error(422, "Pick members who are watching")
            room.invited += ids
            Reply.noContent()
        }
        route("GET", "/spaces/{id}/live_spaces") { call ->
            val spaceId = (spaces[call.pathId("id")] ?: throw notFound()).id
            Reply.ok(page(call, liveRooms.values.filter { it.spaceId == spaceId }.map {
                mapOf("id" to it.id, "name" to it.title, "creator" to thin(memberOrThrow(it.hostId)), "participant_count" to it.attendees.size)
            }))
        }
        route("GET", "/live_spaces/{id}/speaker_invites") { call -> Reply.ok(page(call, room(call).invited.map { thin(memberOrThrow(it)) })) }
        route("GET", "/live_spaces/{id}/attendees") { call ->
            Reply.ok(page(call, room(call).attendees.map { thin(memberOrThrow(it)) }))
        }
    }

    //endregion

    //region Events (live): RSVPs, messages to those who answered, passes

    /** A message to an event's members whose answer is one of [statuses] (of one date, or all when [instanceIndex] is null). */
    class EventMessage(val eventId: Long, val senderId: Long, val instanceIndex: Int?, val statuses: List<String>, val body: String)

    // (event id, instance index) -> member id -> answer
    private val eventRsvps = HashMap<Pair<Long, Int>, LinkedHashMap<Long, String>>()
    private val eventMessages = ArrayList<EventMessage>()

    /** Records [memberId]'s answer to an event's date, as another member's app would. */
    fun answerEvent(eventId: Long, instanceIndex: Int, memberId: Long, status: String) = synchronized(lock) { eventRsvps.getOrPut(eventId to instanceIndex) { LinkedHashMap() }[memberId] = status }

    fun eventRsvps(eventId: Long, instanceIndex: Int): Map<Long, String> = synchronized(lock) { eventRsvps[eventId to instanceIndex].orEmpty().toMap() }

    fun eventMessages(): List<EventMessage> = synchronized(lock) { eventMessages.toList() }

    private fun addEventRoutes(router: HttpRouter)
    {
        fun route(method: String, pattern: String, handler: (Call) -> Reply) =
            router.route(method, pattern) { call -> synchronized(lock) { handler(call) } }
        fun event(call: Call) = feedPosts.values.mapNotNull { it.event }.firstOrNull { it.id == call.pathId("id") } ?: throw notFound()
        val answers = setOf("going", "maybe", "not_going")

        route("POST", "/events/{id}/rsvps") { call ->
            val event = event(call)
            val index = call.long("instance_index")?.toInt() ?: 0
            val status = call.string("status")
            if (status !in answers) return@route Reply.error(422, "Answer going, maybe or not going")
            if (event.instances.none { it.index == index }) return@route Reply.error(422, "The event has no such date")
            eventRsvps.getOrPut(event.id to index) { LinkedHashMap() }[call.memberId] = status!!
            Reply.noContent()
        }
        route("GET", "/events/{id}/rsvps") { call ->
            val answered = eventRsvps[event(call).id to (call.queryInt("instance_index", 0) ?: 0)].orEmpty()
            Reply.ok(page(call, answered.filterValues { it == call.query("status") }.keys.map { thin(memberOrThrow(it)) }))
        }
        route("POST", "/events/{id}/messages") { call ->
            val event = event(call)
            val body = call.string("body")?.trim().orEmpty()
            if (body.isEmpty()) return@route Reply.error(422, "Write a message")
            val statuses = call.json.getAsJsonArray("statuses")?.map { it.asString }.orEmpty()
            eventMessages += EventMessage(event.id, call.memberId, call.long("instance_index")?.toInt(), statuses, body)
            Reply.noContent()
        }
        route("GET", "/events/{id}/pass") { call ->
            val event = event(call)
            if (event.link.isBlank()) return@route Reply.error(404, "This event has no link")
            Reply.ok(EventPassData(event.link + (if ('?' in event.link) "&" else "?") + "pass=" + newToken()))
        }
    }

    //endregion

    //region Routes

    private fun addRoutes(router: HttpRouter)
    {
        fun route(method: String, pattern: String, open: Boolean = false, handler: (Call) -> Reply) =
            router.route(method, pattern, open) { call -> synchronized(lock) { handler(call) } }

        route("POST", "/sessions", open = true, handler = ::signIn)
        addOnboardingRoutes(::route)
        route("DELETE", "/sessions") { call ->
            sessions.values.removeAll { it == call.memberId }
            Reply.noContent()
        }

        route("GET", "/me") { call -> Reply.ok(userData(call.memberId, call.queryLong("network_id"))) }
        route("PATCH", "/me", handler = ::updateProfile)
        route("POST", "/me/mobile_access_tokens") { call ->
            val token = newToken()
            webTokens[token] = call.memberId
            Reply.created(MobileAccessTokenData(token, OffsetDateTime.now(ZoneOffset.UTC).plusMinutes(15).format(TIMESTAMP)))
        }
        route("GET", "/uploads/{name}", open = true) { call ->
            val bytes = uploads[baseUrl + "uploads/" + call.pathPart("name")] ?: throw notFound()
            Reply.bytes("image/jpeg", bytes)
        }

        route("GET", "/members/{id}") { call ->
            val member = memberOrThrow(call.pathId("id"))
            val profile = profiles[member.id] ?: Profile()
            Reply.ok(MemberData(member.id, member.firstName, member.lastName, member.avatarUrl, member.miniBio, member.referredBy, member.ambassadorLevel,
                profile.introduction, profile.location, profile.segment, profile.customSegmentTitle, profile.backgroundImageUrl,
                follows.values.count { member.id in it }, follows[member.id].orEmpty().size, settings[member.id]?.privateChatEnabled ?: true,
                eventInstances[call.queryLong("network_id") to member.id].orEmpty()))
        }
        route("POST", "/members/{id}/conversation", handler = ::openPrivateConversation)
        route("POST", "/members/{id}/follow") { call -> relate(call, follows, true) }
        route("DELETE", "/members/{id}/follow") { call -> relate(call, follows, false) }
        route("POST", "/members/{id}/blacklist") { call -> relate(call, blacklists, true) }
        route("DELETE", "/members/{id}/blacklist") { call -> relate(call, blacklists, false) }
        route("GET", "/networks/{networkId}/members/{memberId}/event_instances", handler = ::listEventInstances)
        route("DELETE", "/account", handler = ::deleteAccount)

        route("GET", "/conversations", handler = ::listConversations)
        route("POST", "/conversations", handler = ::createConversation)
        route("GET", "/conversations/{id}") { call -> Reply.ok(asSeenBy(visibleConversation(call, call.pathId("id")), call.memberId)) }
        route("POST", "/conversations/{id}/messages", handler = ::postMessage)
        route("GET", "/conversations/{id}/members") { call ->
            val conversation = visibleConversation(call, call.pathId("id"))
            // A conversation open to every member has them all taking part.
            val users = conversation.users.ifEmpty { members.values.map(::thin) }
            Reply.ok(page(call, users))
        }
        // Chat: a conversation's messages a page at a time (the latest, or those before/after an
        // id), and read marks.
        route("GET", "/conversations/{id}/messages") { call ->
            val all = messages[visibleConversation(call, call.pathId("id")).id].orEmpty()
            val before = call.queryLong("before_id")
            val after = call.queryLong("after_id")
            val perPage = perPage(call)
            val items = when
            {
                after != null -> all.filter { it.id > after }.take(perPage)
                else -> all.filter { before == null || it.id < before }.takeLast(perPage)
            }
            Reply.ok(ListData(items, all.size, if (after != null) all.count { it.id > after } - items.size else all.count { before == null || it.id < before } - items.size))
        }
        route("POST", "/conversations/{id}/read") { call ->
            val conversation = visibleConversation(call, call.pathId("id"))
            conversations[conversation.id] = conversation.copy(unreadMessageCount = 0)
            chatUnread -= conversation.id to call.memberId
            val counts = unreadCounts(conversation.id, call.memberId)
            tell(listOf(call.memberId), "unread-message-count", call) { counts }
            Reply.ok(counts)
        }
        route("POST", "/conversations/{id}/typing") { call ->
            val conversation = visibleConversation(call, call.pathId("id"))
            chatTyping += conversation.id to call.memberId
            val typist = memberOrThrow(call.memberId)
            tellChat(conversation, call.memberId, "typing") { mapOf("user" to mapOf("id" to typist.id, "name" to typist.firstName)) }
            Reply.noContent()
        }
        // A message's author edits it or takes it back (from another app: this one offers neither).
        route("PUT", "/messages/{id}") { call -> changeMessage(call, call.string("text").orEmpty()) }
        route("DELETE", "/messages/{id}") { call -> changeMessage(call, null) }
        route("POST", "/conversations/{id}/archive") { call ->
            val conversation = visibleConversation(call, call.pathId("id"))
            chatArchived += conversation.id to call.memberId
            if (call.boolean("mute")) chatMuted += conversation.id to call.memberId
            Reply.noContent()
        }
        // The assistant's suggestions are those a test gave for the recipient, in turn.
        route("POST", "/conversation_starters") { call ->
            val suggestions = chatStarters[call.json.get("recipient_id")?.asLong] ?: throw notFound()
            Reply.ok(ConversationStarterData(suggestions.removeFirstOrNull() ?: throw notFound()))
        }
        // Chat detail: one message by id (a thread's root, in whichever conversation holds it), and muting.
        route("GET", "/messages/{id}") { call ->
            val id = call.pathId("id")
            Reply.ok(messages.entries.firstNotNullOfOrNull { (conversationId, list) ->
                list.firstOrNull { it.id == id }?.takeIf { conversations[conversationId]?.let { c -> takesPart(c, call.memberId) } == true }
            } ?: throw notFound())
        }
        route("POST", "/conversations/{id}/mute") { call ->
            chatMuted += visibleConversation(call, call.pathId("id")).id to call.memberId
            Reply.noContent()
        }

        // Profile: the places whose name holds the term.
        route("GET", "/locations") { call ->
            val term = call.query("term")?.trim().orEmpty()
            Reply.ok(page(call, profileLocations.filter { it.contains(term, ignoreCase = true) }))
        }

        route("GET", "/segments") { call ->
            val term = call.query("term")?.trim().orEmpty()
            Reply.ok(page(call, segments.filter { term.isEmpty() || it.title.contains(term, ignoreCase = true) }))
        }

        route("GET", "/spaces/{id}") { call -> Reply.ok(spaceFor((spaces[call.pathId("id")] ?: throw notFound()).data, call.memberId)) }
        route("POST", "/spaces/{id}/join", handler = ::joinSpace)
        route("POST", "/spaces/{id}/leave") { call ->
            val space = spaces[call.pathId("id")] ?: throw notFound()
            if (!space.members.remove(call.memberId))
            {
                return@route Reply.error(422, "You are not in this space")
            }
            Reply.ok(userData(call.memberId, call.queryLong("network_id")))
        }
        route("GET", "/spaces/{id}/feed/activity") { call ->
            val spaceId = (spaces[call.pathId("id")] ?: throw notFound()).id
            val count = newPostCounts.entries.filter { it.key.second == call.memberId }.sumOf { it.value[spaceId] ?: 0 }
            Reply.ok(FeedActivityData(count))
        }
        route("GET", "/spaces/{id}/event_instances") { call ->
            val spaceId = (spaces[call.pathId("id")] ?: throw notFound()).id
            val live = call.query("live") == "true"
            // past=true keeps the instances over (ended, or started when they give no end), past=false those to come.
            val past = call.query("past")?.toBoolean()
            val now = OffsetDateTime.now(ZoneOffset.UTC)
            val instances = spaceEventInstances[spaceId].orEmpty().sortedBy { it.index }
                .filter { (!live || isOn(it, now)) && (past == null || past == instant(it.endsAt.ifEmpty { it.startsAt }) < now.toInstant().toEpochMilli()) }
            Reply.ok(page(call, instances))
        }

        route("GET", "/networks/{id}/branding") { call -> Reply.ok(brandings[call.pathId("id")] ?: throw notFound()) }
        route("GET", "/networks/{id}/post_cluster_summary") { call ->
            val counts = newPostCounts[call.pathId("id") to call.memberId].orEmpty()
            Reply.ok(PostClusterSummaryData(counts.toMap()))
        }
        route("GET", "/networks/{id}/live_usage") { call ->
            // A member given no boosts in the network has none left.
            Reply.ok(LiveUsageData(liveBoostBalances[call.pathId("id") to call.memberId] ?: 0))
        }
        route("POST", "/spaces/{id}/invite_requests", handler = ::requestInvite)

        route("GET", "/embedded_links") { call ->
            val url = call.query("url")?.takeIf { it.isNotBlank() } ?: throw ReplyException(Reply.error(422, "url is required"))
            Reply.ok(embeddedLinks[url] ?: throw notFound())
        }

        // Switch:
        route("GET", "/about_me/questions") { Reply.ok(ListData(switchAboutMeSuggestions.toList(), switchAboutMeSuggestions.size)) }

        route("POST", "/ai_interactions/{id}/ratings") { call ->
            val sentiment = call.string("sentiment")?.takeIf { it.isNotBlank() }
                ?: throw ReplyException(Reply.error(422, "sentiment is required"))
            val rating = AiRating(
                call.memberId, call.pathId("id"), sentiment,
                call.string("subject_type"), call.long("subject_id"), call.string("feedback"),
            )
            aiRatings += rating
            Reply.created(rating)
        }

        route("GET", "/bundles/{id}") { call -> Reply.ok(bundles[call.pathId("id")] ?: throw notFound()) }
        route("POST", "/bundles/{id}/purchase", handler = ::buyBundle)
        route("GET", "/purchased_bundles/{id}") { call -> Reply.ok(purchasedBundle(paidPurchase(call))) }
        route("POST", "/purchased_bundles/{id}/cancel") { call ->
            val purchase = paidPurchase(call).copy(cancelAtPeriodEnd = true)
            purchases[purchase.memberId to purchase.bundleId] = purchase
            Reply.ok(purchasedBundle(purchase))
        }
        route("GET", "/customer") { call -> Reply.ok(customers[call.memberId] ?: throw notFound()) }

        // Plans, purchases and settings (payments)
        route("GET", "/purchased_bundles") { call -> Reply.ok(page(call, purchaseList(call))) }
        route("GET", "/me/settings") { call -> Reply.ok(settings[call.memberId] ?: SettingsData()) }
        route("PATCH", "/me/settings") { call ->
            val saved = SettingsData(call.boolean("private_chat_enabled"), call.boolean("email_notifications_enabled"), call.boolean("push_notifications_enabled"))
            settings[call.memberId] = saved
            Reply.ok(saved)
        }
        addLiveRoutes(router)
        addEventRoutes(router)
        addBadgeRoutes(router)
        addFeedRoutes(router)
        // disp3: push registration: the token of the signed-in member's installation
        route("PUT", "/me/push_token") { call ->
            dispPushTokens[call.memberId] = call.json.get("token")?.asString ?: return@route Reply.error(422, "token is required")
            Reply.noContent()
        }
        addExtrasRoutes(router) // Extras:
        addCourseworkRoutes(router) // Coursework:
        // Smalls: GIFs whose words hold the search, and a report from the app's bug filer
        route("GET", "/gifs/search") { call ->
            val q = call.query("q").orEmpty().trim()
            Reply.ok(TenorGifData(smallsGifs.filter { q.isNotEmpty() && it.first.contains(q, ignoreCase = true) }.map { it.second }))
        }
        route("POST", "/bug_reports") { call -> smallsBugReports += call.memberId to call.string("description").orEmpty(); Reply.noContent() }
    }

    // Smalls: GIFs offered to searches, each with the words it is found by
    private val smallsGifs = ArrayList<Pair<String, TenorGifData.TenorResult>>()

    fun addGif(words: String, gif: TenorGifData.TenorResult) = synchronized(lock) { smallsGifs += words to gif }

    // Smalls: bug reports filed, as (member id, description)
    private val smallsBugReports = ArrayList<Pair<Long, String>>()

    fun bugReports(): List<Pair<Long, String>> = synchronized(lock) { smallsBugReports.toList() }

    /** The member a bearer token's session belongs to, while that member still exists. */
    private fun sessionMember(authorization: String?): Long? = synchronized(lock) {
        val token = authorization?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()
        token?.let { sessions[it] }?.takeIf { members.containsKey(it) }
    }

    private fun signIn(call: Call): Reply
    {
        call.string("provider")?.let { provider ->
            val memberId = providerLogins[provider to call.string("token").orEmpty()] ?: return Reply.error(401, "Sign-in with $provider failed")
            return session(memberId)
        }
        val email = call.string("email")?.trim()?.lowercase().orEmpty()
        val account = accounts[email]?.takeIf { it.password == call.string("password") }
            ?: return Reply.error(401, "Wrong e-mail or password")
        val token = newToken()
        sessions[token] = account.memberId
        return Reply.created(mapOf("token" to token, "user" to userData(account.memberId)))
    }

    private fun relate(call: Call, relation: HashMap<Long, MutableSet<Long>>, add: Boolean): Reply
    {
        val other = memberOrThrow(call.pathId("id")).id
        if (other == call.memberId)
        {
            return Reply.error(422, "That is your own profile")
        }
        val set = relation.getOrPut(call.memberId) { LinkedHashSet() }
        if (add) set += other else set -= other
        return Reply.noContent()
    }

    /**
     * Saves the profile edits the body names (see UserChangesBody): names must not be blank, a
     * segment must be one the server holds, images are base64 JPEG and are served from /uploads.
     */
    private fun updateProfile(call: Call): Reply
    {
        val member = memberOrThrow(call.memberId)
        val profile = profiles.getOrPut(member.id) { Profile() }
        fun name(field: String, current: String): String
        {
            val value = call.string(field) ?: return current
            return value.trim().ifEmpty { throw ReplyException(Reply.error(422, "$field can't be blank")) }
        }
        val firstName = name("first_name", member.firstName)
        val lastName = name("last_name", member.lastName)
        val segment = call.long("segment_id")?.let { id ->
            segments.firstOrNull { it.id == id } ?: throw ReplyException(Reply.error(422, "No such segment"))
        }
        val avatarImage = call.string("avatar_image")?.let(::decodeImage)
        val backgroundImage = call.string("background_image")?.let(::decodeImage)
        val personalLinks = call.json.get("personal_links")?.let { gson.fromJson(it, Array<EmbeddedLinkData>::class.java).toList() }

        // Checked all first, so a refused edit changes nothing.
        var avatarUrl = member.avatarUrl
        if (call.boolean("remove_avatar")) avatarUrl = ""
        avatarImage?.let { avatarUrl = store(it) }
        members[member.id] = MemberData(member.id, firstName, lastName, avatarUrl, call.string("mini_bio") ?: member.miniBio, member.referredBy, member.ambassadorLevel)
        call.string("introduction")?.let { profile.introduction = it }
        if (segment != null)
        {
            profile.segment = segment
            profile.customSegmentTitle = ""
        }
        call.string("custom_segment_title")?.let {
            profile.customSegmentTitle = it.trim()
            profile.segment = null
        }
        if (call.boolean("clear_location")) profile.location = ""
        call.string("location")?.let { profile.location = it }
        backgroundImage?.let { profile.backgroundImageUrl = store(it) }
        personalLinks?.let { profile.personalLinks = it }
        return Reply.ok(userData(member.id, call.queryLong("network_id")))
    }

    /**
     * The 1:1 conversation of the signed-in member with the member in the path: the one they have,
     * else a new one without messages. Refused while either has blocked the other.
     */
    private fun openPrivateConversation(call: Call): Reply
    {
        val other = memberOrThrow(call.pathId("id"))
        if (other.id == call.memberId)
        {
            return Reply.error(422, "That is your own profile")
        }
        if (other.id in blacklists[call.memberId].orEmpty() || call.memberId in blacklists[other.id].orEmpty())
        {
            return Reply.error(403, "You can't chat with this member")
        }
        val pair = setOf(call.memberId, other.id)
        conversations.values.firstOrNull { it.type == "private" && it.users.map { user -> user.id }.toSet() == pair }
            ?.let { return Reply.ok(asSeenBy(it, call.memberId)) }
        val conversation = ConversationData(
            id = nextId(),
            type = "private",
            users = listOf(thin(memberOrThrow(call.memberId)), thin(other)),
        )
        conversations[conversation.id] = conversation
        messages[conversation.id] = ArrayList()
        return Reply.created(conversation)
    }

    private fun listEventInstances(call: Call): Reply
    {
        val key = call.pathId("networkId") to call.pathId("memberId")
        // The cursor is the index of the last instance the client has; the next page follows it.
        val cursor = call.queryInt("cursor", null)
        val perPage = perPage(call)
        val after = eventInstances[key].orEmpty().sortedBy { it.index }.filter { cursor == null || it.index > cursor }
        val items = after.take(perPage)
        return Reply.ok(ListData(items, eventInstances[key].orEmpty().size, after.size - items.size))
    }

    private fun deleteAccount(call: Call): Reply
    {
        val networkId = call.queryLong("network_id") ?: return Reply.error(422, "network_id is required")
        val memberId = call.memberId
        members.remove(memberId)
        accounts.values.removeAll { it.memberId == memberId }
        sessions.values.removeAll { it == memberId }
        deletedAccounts += memberId to networkId
        return Reply.noContent()
    }

    private fun listConversations(call: Call): Reply
    {
        // Chat list, without the chats the member archived: of the list options (filter=...) those
        // for muted and space chats apply; the thread option is taken but not applied.
        val term = call.query("term")?.trim().orEmpty()
        val filters = call.queryAll("filter")
        val mine = conversations.values.filter { takesPart(it, call.memberId) }.map { asSeenBy(it, call.memberId) }.filter { conversation ->
            term.isEmpty() || conversation.title.contains(term, ignoreCase = true) ||
                conversation.users.any { it.id != call.memberId && it.fullName.contains(term, ignoreCase = true) }
        }.filterNot { (it.id to call.memberId) in chatArchived }
            .filterNot { it.muted && "exclude_muted" in filters }
            .filterNot { it.type in setOf("space", "live_space") && "show_only_private_conversations" in filters }
            // Newest first, by the latest message (the app keeps this order); chats without messages last.
            .sortedByDescending { conversation -> messages[conversation.id]?.maxOfOrNull { instant(it.createdAt) } ?: Long.MIN_VALUE }
        return Reply.ok(page(call, mine))
    }

    /**
     * The first message of a new conversation. Besides the message (text, asset_url) the body may
     * name the other members in `recipient_ids`; the sender always takes part.
     */
    private fun createConversation(call: Call): Reply
    {
        val recipients = call.json.getAsJsonArray("recipient_ids")?.map { memberOrThrow(it.asLong) }.orEmpty()
        val users = listOf(thin(memberOrThrow(call.memberId))) + recipients.filter { it.id != call.memberId }.map(::thin)
        val conversation = ConversationData(
            id = nextId(),
            type = if (users.size > 2) "group" else "private",
            users = users,
        )
        val message = newMessage(call)
        conversations[conversation.id] = conversation
        messages[conversation.id] = mutableListOf(message)
        countUnread(conversation, call.memberId)
        tellChat(conversation, call.memberId, "new-message") { mapOf("conversation" to asSeenBy(conversation, it), "message" to message, "is_new_message" to true) }
        return Reply.created(conversation)
    }

    private fun postMessage(call: Call): Reply
    {
        val conversation = visibleConversation(call, call.pathId("id"))
        val message = newMessage(call)
        messages.getOrPut(conversation.id) { ArrayList() } += message
        countUnread(conversation, call.memberId)
        tellChat(conversation, call.memberId, "new-message") { mapOf("conversation" to asSeenBy(conversation, it), "message" to message, "is_new_message" to true) }
        // A reply in a thread counts on the message the thread hangs off, wherever that is held.
        call.queryLong("parent_message_id")?.let { parentId ->
            messages.values.forEach { list ->
                val index = list.indexOfFirst { it.id == parentId }
                if (index >= 0)
                {
                    val parent = list[index]
                    list[index] = parent.copy(
                        replyCount = parent.replyCount + 1,
                        lastReplyAt = message.createdAt,
                        participants = (parent.participants + message.user).distinct(),
                    )
                    val root = conversations.values.first { messages[it.id] === list }
                    tellChat(root, call.memberId, "message-reply") { mapOf("conversation_thread_id" to conversation.id, "message" to list[index]) }
                }
            }
        }
        return Reply.created(message)
    }

    // A new message is unread for the others taking part (a thread's reply counts on no list),
    // who are told their counts before the message: an open chat then marks it read.
    private fun countUnread(conversation: ConversationData, senderId: Long)
    {
        if (conversation.parentMessageId != null) return
        val others = members.keys.filter { it != senderId && takesPart(conversation, it) }
        others.forEach { chatUnread.merge(conversation.id to it, 1, Int::plus) }
        tell(others, "unread-message-count") { unreadCounts(conversation.id, it) }
    }

    // [memberId]'s unread messages in [conversationId] and in all their conversations.
    private fun unreadCounts(conversationId: Long, memberId: Long) = ChatUnreadCountData(
        conversationId, asSeenBy(conversations.getValue(conversationId), memberId).unreadMessageCount,
        conversations.values.filter { takesPart(it, memberId) }.sumOf { asSeenBy(it, memberId).unreadMessageCount },
    )

    // The author's edit (new [text]) or removal (null) of a message, told to the others in its conversation.
    private fun changeMessage(call: Call, text: String?): Reply
    {
        val id = call.pathId("id")
        val (conversationId, list) = messages.entries.firstOrNull { (_, list) -> list.any { it.id == id } } ?: throw notFound()
        val index = list.indexOfFirst { it.id == id }
        if (list[index].user.id != call.memberId) return Reply.error(403, "Only its author can change a message")
        val conversation = conversations.getValue(conversationId)
        if (text == null)
        {
            list.removeAt(index)
            tellChat(conversation, call.memberId, "message-removed") { mapOf("message_id" to id) }
            return Reply.noContent()
        }
        list[index] = list[index].copy(text = text)
        tellChat(conversation, call.memberId, "message-updated") { mapOf("message" to list[index], "is_new_message" to false) }
        return Reply.ok(list[index])
    }

    private fun newMessage(call: Call): ChatMessageData
    {
        val text = call.string("text").orEmpty()
        val assetUrl = call.string("asset_url")?.takeIf { it.isNotBlank() }
        if (text.isBlank() && assetUrl == null)
        {
            throw ReplyException(Reply.error(422, "A message needs text or an attachment"))
        }
        val id = nextId()
        // A message that is only a link the server holds a preview of goes out as that preview.
        val preview = embeddedLinks[text.trim()]?.takeIf { assetUrl == null }
        return ChatMessageData(
            id = id,
            type = if (assetUrl != null) "file" else if (preview != null) "link" else "text",
            embeddedLink = preview,
            text = text,
            user = thin(memberOrThrow(call.memberId)),
            createdAt = now(),
            asset = assetUrl?.let { AssetData(id, it.substringAfterLast('/'), it) },
        )
    }

    private fun joinSpace(call: Call): Reply
    {
        val space = spaces[call.pathId("id")] ?: throw notFound()
        if (!space.open)
        {
            return Reply.error(403, "This space needs an invite")
        }
        space.members += call.memberId
        tell(listOf(call.memberId), "user-joined-space", call) { UserJoinedSpaceEventData(space.id, call.memberId) }
        return Reply.ok(userData(call.memberId, call.queryLong("network_id")))
    }

    private fun requestInvite(call: Call): Reply
    {
        val space = spaces[call.pathId("id")] ?: throw notFound()
        if (call.memberId in space.members)
        {
            return Reply.error(422, "You are already in this space")
        }
        // Asking twice finds the request already made rather than a second one.
        space.requests.firstOrNull { it.first == call.memberId && it.second.status == "pending" }?.let { return Reply.ok(it.second) }
        val request = SpaceRequestData(id = nextId(), spaceId = space.id, status = "pending")
        space.requests += call.memberId to request
        return Reply.created(request)
    }

    private fun buyBundle(call: Call): Reply
    {
        val bundle = bundles[call.pathId("id")] ?: throw notFound()
        val planId = call.long("plan_id") ?: return Reply.error(422, "plan_id is required")
        if (bundle.plans.none { it.id == planId })
        {
            return Reply.error(422, "This bundle has no such plan")
        }
        val key = call.memberId to bundle.id
        purchases[key]?.let { if (it.paid && !it.cancelAtPeriodEnd) return Reply.error(422, "You already have this bundle") }
        val purchase = Purchase(
            call.memberId, bundle.id, planId,
            call.string("bundle_token"), call.string("coupon_code"), call.string("wallet_address"),
            paid = bundle.id in paidBundles,
        )
        purchases[key] = purchase
        if (!purchase.paid)
        {
            return Reply.error(402, "Payment required")
        }
        return Reply.created(purchasedBundle(purchase))
    }

    /** The signed-in member's purchase of the bundle in the path: 404 without one, 402 unpaid. */
    private fun paidPurchase(call: Call): Purchase
    {
        val purchase = purchases[call.memberId to call.pathId("id")] ?: throw notFound()
        if (!purchase.paid)
        {
            throw ReplyException(Reply.error(402, "Payment required"))
        }
        return purchase
    }

    //endregion

    //region Feed: posts, comments, saved and muted posts, reports

    private val feedPosts = LinkedHashMap<Long, FeedData>()
    private val feedComments = LinkedHashMap<Long, CommentData>()
    private val feedBookmarks = HashMap<Long, LinkedHashSet<Long>>()
    private val feedMutes = HashMap<Long, MutableSet<Long>>()
    private val feedReports = ArrayList<Triple<Long, Long, String>>()
    private val feedCheers = HashMap<Long, MutableSet<Long>>()
    private val feedHidden = HashMap<Long, MutableSet<Long>>()

    /** A post (its [FeedData.post] set) that the feeds list, newest added first. */
    fun addPost(post: FeedData) = synchronized(lock) {
        feedPosts[post.id] = post
        // New course work is news to the members.
        if (post.coursework != null) tell(members.keys, "new-coursework") { NewCourseworkEventData(post.post?.spaceId ?: 0L) }
    }

    fun addComment(comment: CommentData) = synchronized(lock) { feedComments[comment.id] = comment }

    fun post(postId: Long): FeedData? = synchronized(lock) { feedPosts[postId] }

    fun comments(postId: Long): List<CommentData> = synchronized(lock) { feedComments.values.filter { it.postId == postId } }

    fun savedPosts(memberId: Long): List<Long> = synchronized(lock) { feedBookmarks[memberId].orEmpty().toList() }

    fun mutedPosts(memberId: Long): Set<Long> = synchronized(lock) { feedMutes[memberId].orEmpty().toSet() }

    fun hiddenPosts(memberId: Long): Set<Long> = synchronized(lock) { feedHidden[memberId].orEmpty().toSet() }

    // Feed3: a cheer a test puts in.
    fun addCheer(postId: Long, memberId: Long) = synchronized(lock) { feedCheers.getOrPut(postId) { LinkedHashSet() }.add(memberId) }

    /** The members who cheered [postId]. */
    fun cheers(postId: Long): Set<Long> = synchronized(lock) { feedCheers[postId].orEmpty().toSet() }

    // Attach: poll votes, post id -> member id -> choice id.
    private val attachPollVotes = HashMap<Long, LinkedHashMap<Long, Long>>()

    fun pollVotes(postId: Long): Map<Long, Long> = synchronized(lock) { attachPollVotes[postId].orEmpty().toMap() }

    /** Each report as (member, post, reason). */
    fun reports(): List<Triple<Long, Long, String>> = synchronized(lock) { feedReports.toList() }

    // The post as [memberId] sees it: whether they muted, saved or cheered it, and a poll's votes
    // with their own choice marked.
    private fun feedItem(item: FeedData, memberId: Long): FeedData = item.copy(
        post = item.post?.copy(
            muted = item.id in feedMutes[memberId].orEmpty(), bookmarked = item.id in feedBookmarks[memberId].orEmpty(),
            cheered = memberId in feedCheers[item.id].orEmpty(),
            choices = attachPollVotes[item.id].orEmpty().let { votes ->
                item.post.choices.map { c -> c.copy(voteCount = c.voteCount + votes.values.count { it == c.id }, voted = votes[memberId] == c.id) }
            },
        ),
        coursework = item.coursework?.let { courseworkOf(item.id, it, memberId) }, // Coursework
        space = item.space?.let { spaceFor(it, memberId) },
    )

    // A space as [memberId] sees it: whether they asked to join it and wait for the answer.
    private fun spaceFor(data: SpaceData, memberId: Long): SpaceData =
        data.copy(hasPendingInviteRequest = spaces[data.id]?.requests.orEmpty().any { it.first == memberId && it.second.status == "pending" })

    // The network feed's filter panel picks, read by the names of the options a test put in a
    // network record: a filter keeps the post type it names ("Polls": "poll"); the sort "Oldest"
    // lists the first post first, "Most cheered" (or "Popular") the most cheered first, any other
    // the newest first.
    private fun picked(call: Call, items: List<FeedData>): List<FeedData>
    {
        val options = networks.values.flatMap { it.feedFilters + it.feedSorts }
        fun name(id: Long?) = options.firstOrNull { it.id == id }?.name?.lowercase().orEmpty()
        val types = call.query("filter_ids")?.split(",")?.map { name(it.trim().toLongOrNull()).removeSuffix("s") }.orEmpty()
        val kept = if (types.isEmpty()) items else items.filter { it.type in types }
        val sort = name(call.queryLong("sort_id"))
        return when {
            sort == "oldest" -> kept.reversed()
            "cheer" in sort || sort == "popular" -> kept.sortedByDescending { feedCheers[it.id].orEmpty().size }
            else -> kept
        }
    }

    private fun feedPost(call: Call): FeedData = feedPosts[call.pathId("id")] ?: throw notFound()

    private fun ownComment(call: Call): CommentData =
        (feedComments[call.pathId("id")] ?: throw notFound()).also { if (it.user.id != call.memberId) throw ReplyException(Reply.error(403, "Not your comment")) }

    private fun addFeedRoutes(router: HttpRouter)
    {
        fun route(method: String, pattern: String, handler: (Call) -> Reply) =
            router.route(method, pattern) { call -> synchronized(lock) { handler(call) } }
        fun feed(call: Call, items: List<FeedData>) =
            Reply.ok(page(call, items.filter { it.id !in feedHidden[call.memberId].orEmpty() && it.post?.user?.id !in blacklists[call.memberId].orEmpty() }
                .map { feedItem(it, call.memberId) }))

        route("GET", "/feed") { call -> feed(call, picked(call, feedPosts.values.reversed())) }
        route("GET", "/spaces/{id}/feed") { call -> feed(call, feedPosts.values.reversed().filter { it.post?.spaceId == call.pathId("id") }) }
        route("GET", "/members/{id}/feed") { call -> feed(call, feedPosts.values.reversed().filter { it.post?.user?.id == call.pathId("id") }) }
        route("GET", "/me/saved_posts") { call -> feed(call, feedBookmarks[call.memberId].orEmpty().reversed().mapNotNull { feedPosts[it] }) }
        route("GET", "/posts/{id}") { call -> Reply.ok(feedItem(feedPost(call), call.memberId)) }
        route("POST", "/posts") { call -> Reply.created(savePost(call, null)) }
        route("PATCH", "/posts/{id}") { call -> Reply.ok(feedItem(savePost(call, feedPost(call)), call.memberId)) }
        route("DELETE", "/posts/{id}") { call ->
            val post = feedPost(call)
            if (post.post?.user?.id != call.memberId) throw ReplyException(Reply.error(403, "Not your post"))
            feedPosts.remove(post.id)
            feedComments.values.removeIf { it.postId == post.id }
            Reply.noContent()
        }
        route("POST", "/posts/{id}/bookmark") { call -> Reply.ok(SavedPostsData(feedBookmarks.getOrPut(call.memberId) { LinkedHashSet() }.apply { add(feedPost(call).id) }.toList())) }
        route("DELETE", "/posts/{id}/bookmark") { call -> Reply.ok(SavedPostsData(feedBookmarks.getOrPut(call.memberId) { LinkedHashSet() }.apply { remove(feedPost(call).id) }.toList())) }
        route("POST", "/posts/{id}/mute") { call -> feedMutes.getOrPut(call.memberId) { HashSet() }.add(feedPost(call).id); Reply.noContent() }
        route("DELETE", "/posts/{id}/mute") { call -> feedMutes[call.memberId]?.remove(feedPost(call).id); Reply.noContent() }
        route("POST", "/posts/{id}/cheer") { call -> feedCheers.getOrPut(feedPost(call).id) { LinkedHashSet() }.add(call.memberId); Reply.noContent() }
        route("DELETE", "/posts/{id}/cheer") { call -> feedCheers[feedPost(call).id]?.remove(call.memberId); Reply.noContent() }
        // Feed3: the cheerers of a post, first cheer first, as the members the caller added.
        route("GET", "/posts/{id}/cheers") { call ->
            Reply.ok(page(call, feedCheers[feedPost(call).id].orEmpty().map { id -> CheerData(id, members[id]?.let { thin(it) } ?: PersonThinData(id)) }))
        }
        // Attach: one vote a member; the answer counts each choice's votes and marks the voter's.
        route("POST", "/posts/{id}/votes") { call ->
            val post = feedPost(call)
            val choiceId = call.long("choice_id")
            if (post.post?.choices.orEmpty().none { it.id == choiceId }) return@route Reply.error(422, "No such choice")
            attachPollVotes.getOrPut(post.id) { LinkedHashMap() }.putIfAbsent(call.memberId, choiceId!!)
            Reply.ok(feedItem(post, call.memberId))
        }
        route("POST", "/posts/{id}/hide") { call -> feedHidden.getOrPut(call.memberId) { HashSet() }.add(feedPost(call).id); Reply.noContent() }
        route("POST", "/posts/{id}/reports") { call ->
            val reason = call.string("reason")?.takeIf { it.isNotBlank() } ?: return@route Reply.error(422, "reason is required")
            feedReports += Triple(call.memberId, feedPost(call).id, reason)
            Reply.noContent()
        }
        route("POST", "/text_enhancements") { call ->
            val text = call.string("text")?.trim()?.takeIf { it.isNotEmpty() } ?: return@route Reply.error(422, "text is required")
            Reply.ok(mapOf("text" to (enhance(text, call.string("prompt")) ?: return@route Reply.error(422, "Unknown prompt"))))
        }
        route("GET", "/posts/{id}/comments") { call ->
            val postId = feedPost(call).id
            val all = feedComments.values.filter { it.postId == postId }
            Reply.ok(ListData(all, all.size, 0))
        }
        route("POST", "/posts/{id}/comments") { call ->
            val postId = feedPost(call).id
            val body = call.string("body")?.trim().orEmpty()
            if (body.isEmpty()) return@route Reply.error(422, "A comment needs text")
            val parentId = call.long("parent_id") ?: 0L
            if (parentId != 0L && feedComments[parentId]?.postId != postId) return@route Reply.error(422, "No such comment to reply to")
            val comment = CommentData(nextId(), postId, parentId, thin(memberOrThrow(call.memberId)), body, now())
            feedComments[comment.id] = comment
            Reply.created(comment)
        }
        route("PATCH", "/comments/{id}") { call ->
            val body = call.string("body")?.trim().orEmpty()
            if (body.isEmpty()) return@route Reply.error(422, "A comment needs text")
            val comment = ownComment(call).copy(body = body)
            feedComments[comment.id] = comment
            Reply.ok(comment)
        }
        route("DELETE", "/comments/{id}") { call ->
            val comment = ownComment(call)
            feedComments.values.removeIf { it.id == comment.id || it.parentId == comment.id }
            Reply.noContent()
        }
    }

    // The stand-in's rewrite: "improve" tidies spacing and starts each sentence with a capital and
    // ends the text with a stop; "shorten" keeps the first sentence.
    private fun enhance(text: String, prompt: String?): String? = when (prompt)
    {
        "improve" -> text.replace(Regex("\\s+"), " ").replace(Regex("(^|[.!?] )(\\p{Ll})")) { it.value.uppercase() }
            .let { if (it.last() in ".!?") it else "$it." }
        "shorten" -> text.split(Regex("(?<=[.!?])\\s+")).first()
        else -> null
    }

    private fun savePost(call: Call, existing: FeedData?): FeedData
    {
        if (existing != null && existing.post?.user?.id != call.memberId) throw ReplyException(Reply.error(403, "Not your post"))
        val description = call.string("description")?.trim().orEmpty()
        val title = call.string("title")?.trim().orEmpty()
        if (description.isEmpty() && title.isEmpty()) throw ReplyException(Reply.error(422, "A post needs text"))
        val type = call.string("type")?.takeIf { it.isNotBlank() } ?: existing?.type ?: "tip"
        val old = existing?.post
        val post = old?.copy(title = title, description = description, updatedAt = now())
            ?: PostData(nextId(), thin(memberOrThrow(call.memberId)), title, description, now(), spaceId = call.long("space_id") ?: 0L,
                pollType = call.string("poll_type").orEmpty())
        val item = FeedData(post.id, type, post)
        feedPosts[item.id] = item
        return item
    }

    //endregion

    //region Onboarding and membership: networks, categories, sign-up, password resets, memberships

    private val networks = LinkedHashMap<Long, NetworkData>()
    private val categories = ArrayList<NetworkCategoryData>()

    // (network id, member id) -> membership status, and the answers given to join.
    private val memberships = HashMap<Pair<Long, Long>, String>()
    private val answers = HashMap<Pair<Long, Long>, List<String>>()
    private val providerLogins = HashMap<Pair<String, String>, Long>()
    private val passwordResets = ArrayList<String>()
    private val locations = HashMap<Long, Pair<Double, Double>>()

    // Bundles that screen who joins: their questions, whether the hosts decide; and each request.
    private val bundleGates = HashMap<Long, Pair<List<String>, Boolean>>()
    private val bundleRequests = HashMap<Pair<Long, Long>, String>()

    /** Makes joining [bundleId] ask [questions] first and, when [hostsDecide], wait for the hosts. */
    fun screenBundle(bundleId: Long, hostsDecide: Boolean, vararg questions: String) = synchronized(lock) {
        bundleGates[bundleId] = questions.toList() to hostsDecide
    }

    fun decideBundleRequest(bundleId: Long, memberId: Long, approve: Boolean) = synchronized(lock) {
        bundleRequests[bundleId to memberId] = if (approve) "approved" else "rejected"
        tell(listOf(memberId), "invite-request-updated") { InviteRequestUpdateData(bundleId, bundleRequests.getValue(bundleId to memberId), isPaidHostApproval = true) }
    }

    fun addNetwork(network: NetworkData) = synchronized(lock) {
        // A network put in again has changed: the apps in it hear so.
        if (networks.put(network.id, network) != null) realtime?.trigger("network-${network.id}", "network-updated", "{}")
    }

    fun addCategories(vararg added: NetworkCategoryData) = synchronized(lock) { categories += added }

    /** Sets the member's standing in a network (see MembershipData). */
    fun setMembership(networkId: Long, memberId: Long, status: String) = synchronized(lock) { memberships[networkId to memberId] = status }

    fun membership(networkId: Long, memberId: Long): String = synchronized(lock) { memberships[networkId to memberId] ?: "none" }

    fun answers(networkId: Long, memberId: Long): List<String> = synchronized(lock) { answers[networkId to memberId].orEmpty() }

    /** Lets [memberId] sign in through [provider] ("facebook", "sso") with [token], as that provider would. */
    fun registerProviderLogin(provider: String, token: String, memberId: Long) = synchronized(lock) { providerLogins[provider to token] = memberId }

    fun passwordResets(): List<String> = synchronized(lock) { passwordResets.toList() }

    fun location(memberId: Long): Pair<Double, Double>? = synchronized(lock) { locations[memberId] }

    // disp3: the push token each member's installation registered.
    private val dispPushTokens = HashMap<Long, String>()

    fun pushToken(memberId: Long): String? = synchronized(lock) { dispPushTokens[memberId] }

    fun network(networkId: Long): NetworkData? = synchronized(lock) { networks[networkId] }

    private fun session(memberId: Long): Reply
    {
        val token = newToken()
        sessions[token] = memberId
        return Reply.created(mapOf("token" to token, "user" to userData(memberId)))
    }

    private fun networkOrThrow(call: Call): NetworkData = networks[call.pathId("id")] ?: throw notFound()

    // A paid network's active member whose purchase of its bundle is not paid stands "unpaid".
    private fun standing(network: NetworkData, memberId: Long): String
    {
        val status = memberships[network.id to memberId] ?: "none"
        val paid = purchases[memberId to network.bundleId]?.paid == true
        return if (status == "active" && network.isPaid && !paid) "unpaid" else status
    }

    private fun addOnboardingRoutes(route: (String, String, Boolean, (Call) -> Reply) -> Unit)
    {
        route("GET", "/network_categories", true) { Reply.ok(ListData(categories.toList(), categories.size, 0)) }
        route("GET", "/networks", true) { call ->
            val term = call.query("term")?.trim().orEmpty()
            Reply.ok(page(call, networks.values.filter { term.isNotEmpty() && it.name.contains(term, ignoreCase = true) }))
        }
        route("GET", "/networks/{id}", true) { call -> Reply.ok(networkOrThrow(call)) }
        route("POST", "/networks", false) { call ->
            val name = call.string("name")?.trim().orEmpty()
            val categoryId = call.long("category_id") ?: 0L
            if (name.isEmpty()) return@route Reply.error(422, "A network needs a name")
            if (categories.none { it.id == categoryId }) return@route Reply.error(422, "No such category")
            val network = NetworkData(nextId(), name, categoryId)
            networks[network.id] = network
            memberships[network.id to call.memberId] = "active"
            Reply.created(network)
        }
        route("GET", "/me/networks", false) { call ->
            val mine = networks.values.filter { (memberships[it.id to call.memberId] ?: "none") != "none" }
            Reply.ok(ListData(mine, mine.size, 0))
        }
        route("POST", "/users", true) { call ->
            val email = call.string("email")?.trim().orEmpty()
            val password = call.string("password").orEmpty()
            when
            {
                !email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) -> Reply.error(422, "Enter a valid e-mail address")
                accounts.containsKey(email.lowercase()) -> Reply.error(422, "That e-mail address is taken")
                password.length < 6 -> Reply.error(422, "The password needs at least 6 characters")
                else ->
                {
                    val member = MemberData(nextId(), call.string("first_name").orEmpty(), call.string("last_name").orEmpty())
                    members[member.id] = member
                    accounts[email.lowercase()] = Account(member.id, email, password)
                    session(member.id)
                }
            }
        }
        // Answered alike whether or not an account has the address, so it tells no one who has one.
        route("POST", "/password_resets", true) { call ->
            call.string("email")?.trim()?.takeIf { it.isNotEmpty() }?.let { passwordResets += it }
            Reply.noContent()
        }
        route("GET", "/networks/{id}/membership", false) { call ->
            val network = networkOrThrow(call)
            Reply.ok(MembershipData(network.id, standing(network, call.memberId)))
        }
        // Joining a private network waits for its hosts; any other is joined at once.
        route("POST", "/networks/{id}/membership", false) { call ->
            val network = networkOrThrow(call)
            val key = network.id to call.memberId
            val given = call.json.getAsJsonArray("answers")?.map { it.asString.trim() }.orEmpty()
            if (given.size < network.questions.size || given.any { it.isEmpty() }) return@route Reply.error(422, "Answer every question")
            if (memberships[key] == "rejected") return@route Reply.error(403, "The hosts declined your request")
            answers[key] = given
            if (memberships[key] != "active") memberships[key] = if (network.isPrivate) "pending" else "active"
            Reply.ok(MembershipData(network.id, standing(network, call.memberId)))
        }
        route("POST", "/networks/{id}/membership/restore", false) { call ->
            val network = networkOrThrow(call)
            val key = network.id to call.memberId
            if (memberships[key] != "lapsed" || purchases[call.memberId to network.bundleId]?.paid != true)
                return@route Reply.error(422, "There is no paid membership to restore")
            memberships[key] = "active"
            Reply.ok(MembershipData(network.id, "active"))
        }
        // A bundle that screens nobody answers "approved" at once.
        route("GET", "/bundles/{id}/invite_request", false) { call ->
            val gate = bundleGates[call.pathId("id")] ?: return@route Reply.ok(BundleRequestData("approved"))
            Reply.ok(BundleRequestData(bundleRequests[call.pathId("id") to call.memberId] ?: "none", gate.first))
        }
        route("POST", "/bundles/{id}/invite_request", false) { call ->
            val gate = bundleGates[call.pathId("id")] ?: throw notFound()
            val given = call.json.getAsJsonArray("answers")?.map { it.asString.trim() }.orEmpty()
            if (given.size < gate.first.size || given.any { it.isEmpty() }) return@route Reply.error(422, "Answer every question")
            val status = if (gate.second) "pending" else "approved"
            bundleRequests[call.pathId("id") to call.memberId] = status
            Reply.ok(BundleRequestData(status, gate.first))
        }
        route("PUT", "/me/location", false) { call ->
            val latitude = call.json.get("latitude")?.asDouble ?: return@route Reply.error(422, "latitude is required")
            val longitude = call.json.get("longitude")?.asDouble ?: return@route Reply.error(422, "longitude is required")
            locations[call.memberId] = latitude to longitude
            Reply.noContent()
        }
    }

    /** The host lets [memberId] in to [networkId] (or turns them down). */
    fun decideRequest(networkId: Long, memberId: Long, approve: Boolean) = synchronized(lock) {
        setMembership(networkId, memberId, if (approve) "active" else "rejected")
        tell(listOf(memberId), "invite-request-updated") { InviteRequestUpdateData(networkId, if (approve) "approved" else "rejected", isPrivateHostApproval = true) }
    }

    //region Plans, purchases and settings (payments)

    private val pastSubscriptions = HashMap<Long, MutableList<PurchasedBundleTinyData>>()
    private val settings = HashMap<Long, SettingsData>()

    /** A subscription of [memberId] that has ended, for the purchase history. */
    fun addPastSubscription(memberId: Long, purchase: PurchasedBundleTinyData) = synchronized(lock) {
        pastSubscriptions.getOrPut(memberId) { ArrayList() } += purchase
    }

    fun settings(memberId: Long): SettingsData? = synchronized(lock) { settings[memberId] }

    fun putSettings(memberId: Long, saved: SettingsData) = synchronized(lock) { settings[memberId] = saved }

    /** The member's purchases of the kind the `filter` query names (see NetworkPresenter.getPurchasedBundles). */
    private fun purchaseList(call: Call): List<PurchasedBundleTinyData>
    {
        val filter = call.query("filter")
        if (filter == "past") return pastSubscriptions[call.memberId].orEmpty()
        return purchases.values.filter { it.memberId == call.memberId }.filter { p ->
            val plan = bundles[p.bundleId]?.plans?.firstOrNull { it.id == p.planId } ?: PlanData()
            val recurring = !PriceModel().setPlan(plan).isOneTime
            when (filter)
            {
                "pending" -> !p.paid
                "active" -> p.paid && recurring
                "upcoming_charges" -> p.paid && recurring && plan.price > 0 && !p.cancelAtPeriodEnd
                "one_time" -> p.paid && !recurring && plan.price > 0
                "free" -> p.paid && plan.price == 0L
                "token_gated" -> p.paid && plan.isTokenGated()
                "other" -> p.paid && p.cancelAtPeriodEnd
                else -> throw ReplyException(Reply.error(422, "Unknown filter"))
            }
        }.map { PurchasedBundleTinyData(it.bundleId, it.bundleId, bundles[it.bundleId]?.name.orEmpty()) }
    }

    //endregion

    //region Helpers

    private fun notFound() = ReplyException(Reply.error(404, "Not found"))

    private fun memberOrThrow(memberId: Long): MemberData = members[memberId] ?: throw notFound()

    private fun takesPart(conversation: ConversationData, memberId: Long): Boolean =
        conversation.users.isEmpty() || conversation.users.any { it.id == memberId }

    /** [conversation] as [memberId] sees it: muted when they muted it (or the test made it so), with the messages they have not read. */
    private fun asSeenBy(conversation: ConversationData, memberId: Long): ConversationData =
        conversation.copy(muted = conversation.muted || (conversation.id to memberId) in chatMuted,
            unreadMessageCount = conversation.unreadMessageCount + (chatUnread[conversation.id to memberId] ?: 0))

    /** A conversation the member takes part in; others are answered as not found. */
    private fun visibleConversation(call: Call, conversationId: Long): ConversationData =
        conversations[conversationId]?.takeIf { takesPart(it, call.memberId) } ?: throw notFound()

    private fun thin(member: PersonThinData) = PersonThinData(member.id, member.firstName, member.lastName, member.avatarUrl)

    // The member's own record; with [networkId], the dates of their events in that network.
    private fun userData(memberId: Long, networkId: Long? = null): UserData
    {
        val member = memberOrThrow(memberId)
        val email = accounts.values.firstOrNull { it.memberId == memberId }?.email.orEmpty()
        val profile = profiles[memberId] ?: Profile()
        return UserData(
            member.id, member.firstName, member.lastName, member.avatarUrl, email,
            miniBio = member.miniBio,
            introduction = profile.introduction,
            location = profile.location,
            segment = profile.segment,
            customSegmentTitle = profile.customSegmentTitle,
            backgroundImageUrl = profile.backgroundImageUrl,
            followedMemberIds = follows[memberId].orEmpty().toList(),
            blacklistedMemberIds = blacklists[memberId].orEmpty().toList(),
            flexSpaceIds = spaces.values.filter { memberId in it.members }.map { it.id },
            referredBy = member.referredBy,
            ambassadorLevel = member.ambassadorLevel,
            followers = follows.values.count { memberId in it },
            following = follows[memberId].orEmpty().size,
            canInviteToNetwork = profile.canInviteToNetwork,
            creatablePostTypes = profile.creatablePostTypes,
            personalLinks = profile.personalLinks,
            events = eventInstances[networkId to memberId].orEmpty(),
        )
    }

    private fun newToken(): String = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun decodeImage(base64: String): ByteArray
    {
        val bytes = try
        {
            Base64.getDecoder().decode(base64)
        } catch (e: IllegalArgumentException)
        {
            null
        }
        if (bytes == null || bytes.isEmpty())
        {
            throw ReplyException(Reply.error(422, "An image must be base64-encoded"))
        }
        return bytes
    }

    /** Keeps an uploaded image; answers the URL it is served at. */
    private fun store(bytes: ByteArray): String
    {
        val url = baseUrl + "uploads/" + nextId() + ".jpg"
        uploads[url] = bytes
        return url
    }

    /** Whether the instance takes place at [now]; one with unreadable times never does. */
    private fun isOn(instance: EventInstanceData, now: OffsetDateTime): Boolean = try
    {
        !now.isBefore(OffsetDateTime.parse(instance.startsAt)) && now.isBefore(OffsetDateTime.parse(instance.endsAt))
    } catch (e: DateTimeParseException)
    {
        false
    }

    /** A timestamp in epoch milliseconds; an unreadable one counts as the oldest. */
    private fun instant(timestamp: String): Long = try
    {
        OffsetDateTime.parse(timestamp).toInstant().toEpochMilli()
    } catch (e: DateTimeParseException)
    {
        Long.MIN_VALUE + 1
    }

    private fun purchasedBundle(purchase: Purchase): PurchasedBundleData
    {
        val bundle = bundles[purchase.bundleId] ?: throw notFound()
        val yearly = bundle.plans.firstOrNull { it.id == purchase.planId }?.interval == "year"
        return PurchasedBundleData(
            id = bundle.id,
            name = bundle.name,
            plans = bundle.plans,
            subscription = PurchasedBundleData.SubscriptionData(
                id = "sub_${purchase.memberId}_${purchase.bundleId}",
                status = "active",
                cancelAtPeriodEnd = purchase.cancelAtPeriodEnd,
                currentPeriodEnd = OffsetDateTime.now(ZoneOffset.UTC).plusDays(if (yearly) 365 else 30).format(TIMESTAMP),
            ),
        )
    }

    private fun perPage(call: Call): Int
    {
        val perPage = call.queryInt("per_page", 20)!!
        if (perPage < 1) throw ReplyException(Reply.error(422, "per_page must be at least 1"))
        return perPage
    }

    /** The page the query asks for (page from 1, per_page), with the counts ListData carries. */
    private fun <T> page(call: Call, all: List<T>): ListData<T>
    {
        val page = call.queryInt("page", 1)!!
        if (page < 1) throw ReplyException(Reply.error(422, "page must be at least 1"))
        val perPage = perPage(call)
        val from = ((page - 1).toLong() * perPage).coerceAtMost(all.size.toLong()).toInt()
        val items = all.subList(from, minOf(all.size, from + perPage))
        return ListData(items.toList(), all.size, all.size - from - items.size)
    }

    private fun nextId(): Long = ++lastId

    private fun now(): String = OffsetDateTime.now(ZoneOffset.UTC).format(TIMESTAMP)

    //endregion

    //region Spaces and members, about a space (extras)

    // space id -> the members who host it.
    private val extrasHosts = HashMap<Long, List<Long>>()

    /** Puts [memberIds] (added first) into the space [spaceId] (added with [addSpace]). */
    fun addSpaceMembers(spaceId: Long, vararg memberIds: Long) = synchronized(lock) { spaces.getValue(spaceId).members += memberIds.toList() }

    fun setSpaceHosts(spaceId: Long, vararg memberIds: Long) = synchronized(lock) { extrasHosts[spaceId] = memberIds.toList() }

    // collection id -> the spaces in the flex-space collection.
    private val extrasCollections = HashMap<Long, List<Long>>()

    /** Puts the spaces [spaceIds] (added with [addSpace]) into the flex-space collection [collectionId]. */
    fun addFlexSpaceCollection(collectionId: Long, vararg spaceIds: Long) = synchronized(lock) { extrasCollections[collectionId] = spaceIds.toList() }

    private fun addExtrasRoutes(router: HttpRouter)
    {
        router.route("GET", "/spaces/{id}/members") { call ->
            synchronized(lock) {
                val segmentId = call.queryLong("segment_id")
                val ids = spaces[call.pathId("id")]?.members ?: throw notFound()
                Reply.ok(page(call, ids.mapNotNull { members[it] }.filter { segmentId == null || profiles[it.id]?.segment?.id == segmentId }))
            }
        }
        router.route("GET", "/spaces/{id}/hosts") { call ->
            synchronized(lock) { Reply.ok(page(call, extrasHosts[call.pathId("id")].orEmpty().mapNotNull { members[it] })) }
        }
        router.route("GET", "/flex_space_collections/{id}") { call ->
            synchronized(lock) { Reply.ok(page(call, (extrasCollections[call.pathId("id")] ?: throw notFound()).map { spaceFor(spaces.getValue(it).data, call.memberId) })) }
        }
    }

    //endregion

    private companion object
    {
        val TIMESTAMP: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
    }
    //region Coursework: course item completions, quiz keys and attempts

    private class CourseworkAttempt(val postId: Long, val memberId: Long, val data: QuizAttemptData)

    private val courseworkCompleted = HashMap<Long, MutableSet<Long>>()
    private val courseworkQuizKeys = HashMap<Long, Set<Long>>()
    private val courseworkAttempts = LinkedHashMap<Long, CourseworkAttempt>()
    private val courseworkVisits = HashMap<Long, MutableList<Long>>()

    /** The right answers of the quiz of course item [postId] (the quiz itself comes with the post). */
    fun setQuizKey(postId: Long, vararg answerIds: Long) = synchronized(lock) { courseworkQuizKeys[postId] = answerIds.toSet() }

    fun completedBy(postId: Long): Set<Long> = synchronized(lock) { courseworkCompleted[postId].orEmpty().toSet() }

    /** The members who opened course item [postId], a visit at a time. */
    fun visitsOf(postId: Long): List<Long> = synchronized(lock) { courseworkVisits[postId].orEmpty().toList() }

    // The item as [memberId] stands with it: completed or visited or not, and their latest attempt.
    private fun courseworkOf(postId: Long, coursework: CourseworkData, memberId: Long) = coursework.copy(
        completed = memberId in courseworkCompleted[postId].orEmpty(),
        visited = memberId in courseworkVisits[postId].orEmpty(),
        latestAttempt = courseworkAttempts.values.lastOrNull { it.postId == postId && it.memberId == memberId }?.let { QuizAttemptThinData(it.data.id) },
    )

    private fun addCourseworkRoutes(router: HttpRouter)
    {
        fun route(method: String, pattern: String, handler: (Call) -> Reply) =
            router.route(method, pattern) { call -> synchronized(lock) { handler(call) } }
        fun coursework(call: Call): Pair<FeedData, CourseworkData> =
            feedPost(call).let { it to (it.coursework ?: throw ReplyException(Reply.error(422, "Not a course item"))) }
        fun complete(call: Call, on: Boolean): Reply
        {
            val (post, coursework) = coursework(call)
            courseworkCompleted.getOrPut(post.id) { HashSet() }.apply { if (on) add(call.memberId) else remove(call.memberId) }
            return Reply.ok(courseworkOf(post.id, coursework, call.memberId))
        }

        route("POST", "/posts/{id}/completion") { call -> complete(call, true) }
        route("DELETE", "/posts/{id}/completion") { call -> complete(call, false) }
        route("POST", "/posts/{id}/visit") { call ->
            val (post, coursework) = coursework(call)
            courseworkVisits.getOrPut(post.id) { ArrayList() } += call.memberId
            Reply.ok(courseworkOf(post.id, coursework, call.memberId))
        }
        // Each question takes one of its own answers; the attempt is scored by the key the test set.
        route("POST", "/posts/{id}/quiz_attempts") { call ->
            val (post, coursework) = coursework(call)
            val questions = coursework.quiz?.questions ?: return@route Reply.error(422, "The item has no quiz")
            val given = call.json.getAsJsonArray("answer_ids")?.map { it.asLong }.orEmpty()
            if (given.size != questions.size) return@route Reply.error(422, "Answer every question")
            val key = courseworkQuizKeys[post.id].orEmpty()
            val results = questions.zip(given).map { (question, answerId) ->
                val answer = question.answers.firstOrNull { it.id == answerId } ?: return@route Reply.error(422, "No such answer to ${question.text}")
                QuizAnswerResultData(question.text, answer.text, answerId in key)
            }
            val attempt = QuizAttemptData(nextId(), results.count { it.correct }, results)
            courseworkAttempts[attempt.id] = CourseworkAttempt(post.id, call.memberId, attempt)
            Reply.created(attempt)
        }
        route("GET", "/quiz_attempts/{id}") { call ->
            val attempt = courseworkAttempts[call.pathId("id")]?.takeIf { it.memberId == call.memberId } ?: throw notFound()
            Reply.ok(attempt.data)
        }
    }

    //endregion
}
