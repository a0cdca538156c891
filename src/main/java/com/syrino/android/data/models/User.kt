package com.syrino.android.data.models

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.webkit.CookieManager
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.body.UserChangesBody
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.ByteArrayOutputStream

/**
 * The signed-in member ([current]): a [Person] with the account's own settings, rights and
 * counters, and the profile edits not saved yet.
 *
 * Edits go into the `new…` fields (and the segment, avatar and location setters) and stay there
 * until the profile is saved or [clearChanges] drops them; the profile fields keep the saved
 * values meanwhile. The segment and location read back as they will be after saving, since the
 * edit screen shows them as chosen on other screens.
 *
 * Loading ([refresh]) and saving ([commitChanges]) go through the API and update this instance in
 * place, so every screen holding `User.current()` sees the result and edits not saved yet stay.
 */
class User(
    id: Long = 0L,
    firstName: String = "",
    lastName: String = "",
    avatarUrl: String = "",
    email: String = "",
) : Person(id, firstName, lastName, avatarUrl) {

    /** The account as the API returns it after account changes. */
    constructor(data: UserData) : this(data.id, data.firstName, data.lastName, data.avatarUrl, data.email) {
        update(data)
    }

    var email: String = email
        private set

    // ============================================================================================
    // ACCOUNT
    // ============================================================================================

    /** The id of the member's introduction post, which the about-me assistant rates against. */
    var introductionId: Long = 0L

    /** The "about me" text as the edit screen calls it. */
    val introductionText: String
        get() = introduction

    val currentAmbassadorLevel: AmbassadorLevel
        get() = ambassadorLevel

    /** Ids of the posts the member saved. */
    var savedPosts: List<Long> = emptyList()

    /** Whether the home screen still shows the welcome checklist's detail card. */
    var shouldShowWelcomeChecklistDetail: Boolean = true

    var hasActiveAppleSubscription: Boolean = false

    /** A subscription bought through Apple whose payment failed; only Apple can fix it. */
    var isPastDueSubscriptionApple: Boolean = false

    /** Bundles bought whose purchase the server has not finished processing. */
    var pendingBundleIds: Set<Long> = emptySet()

    /** Whether the member may invite people into the network. */
    var canInviteToNetwork: Boolean = false

    /**
     * What the member may post in each space, by space id ("tip", "poll", "event", "article").
     * The entry under 0 applies to spaces without one of their own.
     */
    var creatablePostTypes: Map<Long, Set<String>> = emptyMap()

    fun hasPendingBundle(bundleId: Long): Boolean = bundleId in pendingBundleIds

    fun canNetworkInvite(): Boolean = canInviteToNetwork

    /** Whether the member may post any of [postTypes] in the space [tag] names. */
    fun canCreate(tag: Tag, vararg postTypes: String): Boolean {
        val allowed = creatablePostTypes[tag.id] ?: creatablePostTypes[0L].orEmpty()
        return postTypes.any { it in allowed }
    }

    // ============================================================================================
    // PEOPLE AND SPACES
    // ============================================================================================

    var followedMemberIds: Set<Long> = emptySet()

    /** Members the member blocked: their messages are hidden and chats with them refused. */
    var blacklistedMemberIds: Set<Long> = emptySet()

    /** Members known to have turned private chat off. */
    var privateChatDisabledMemberIds: Set<Long> = emptySet()

    /** The flex spaces the member belongs to. */
    var flexSpaceIds: Set<Long> = emptySet()

    /** Spaces the member muted notifications from. */
    var notificationDisabledSpaceIds: Set<Long> = emptySet()
        private set

    fun hasFollowedMember(memberId: Long): Boolean = memberId in followedMemberIds

    fun hasFollowedMember(member: PersonThinData?): Boolean = member != null && hasFollowedMember(member.id)

    fun hasBlacklistedMember(memberId: Long): Boolean = memberId in blacklistedMemberIds

    /** Whether [member] can be messaged privately: both have private chat on. */
    fun isPrivateChatEnabled(member: PersonThinData): Boolean =
        isPrivateChatEnabled && member.id !in privateChatDisabledMemberIds

    fun isFlexSpaceMember(spaceId: Long): Boolean = spaceId in flexSpaceIds

    fun addNotificationDisabledSpace(spaceId: Long) {
        notificationDisabledSpaceIds = notificationDisabledSpaceIds + spaceId
    }

    fun removeNotificationDisabledSpace(spaceId: Long) {
        notificationDisabledSpaceIds = notificationDisabledSpaceIds - spaceId
    }

    // ============================================================================================
    // CHAT
    // ============================================================================================

    /** Unread messages across all the member's conversations in this network. */
    var unreadChatCount: Int = 0
        private set

    fun updateNetworkUnreadMessageCount(count: Int) {
        unreadChatCount = count.coerceAtLeast(0)
    }

    // The conversation-list filters are device settings: kept per member in the preferences
    // when asked to, else only for this session.
    private var showMutedConversations: Boolean? = null
    private var showSpaceConversations: Boolean? = null

    val isShowMutedConversationsEnabled: Boolean
        get() = showMutedConversations ?: SharedPrefUtil.getBoolean(prefKey(SHOW_MUTED_KEY), true)

    /** Whether the list leaves out space chats and shows private conversations only. */
    val isShowOnlyPrivateConversationsEnabled: Boolean
        get() = !(showSpaceConversations ?: SharedPrefUtil.getBoolean(prefKey(SHOW_SPACES_KEY), true))

    fun toggleShowMutedConversations(show: Boolean, persist: Boolean) {
        showMutedConversations = show
        if (persist) SharedPrefUtil.putBoolean(prefKey(SHOW_MUTED_KEY), show)
    }

    fun toggleShowSpaceConversations(show: Boolean, persist: Boolean) {
        showSpaceConversations = show
        if (persist) SharedPrefUtil.putBoolean(prefKey(SHOW_SPACES_KEY), show)
    }

    // ============================================================================================
    // POSTS
    // ============================================================================================

    /** Whether the member has muted a post before (the first mute explains what muting does). */
    val hasMutedBefore: Boolean
        get() = SharedPrefUtil.getBoolean(prefKey(MUTED_BEFORE_KEY), false)

    fun markFirstMute() {
        SharedPrefUtil.putBoolean(prefKey(MUTED_BEFORE_KEY), true)
    }

    // ============================================================================================
    // PROFILE EDITS
    // ============================================================================================

    var newFirstName: String? = null
    var newLastName: String? = null
    var newMiniBio: String? = null
    var newIntroductionText: String? = null

    // Bitmaps are not Serializable: pending images are dropped if the user is saved with state.
    @Transient
    private var pendingAvatar: Bitmap? = null

    @Transient
    private var pendingBackground: Bitmap? = null

    /** The avatar is to be removed (back to the default) on saving. */
    var isAvatarRemoved: Boolean = false
        private set

    /** A photo picked as the new avatar; check [hasNewAvatar] first. */
    var newAvatar: Bitmap
        get() = checkNotNull(pendingAvatar) { "No new avatar: check hasNewAvatar() first" }
        set(value) {
            pendingAvatar = value
            isAvatarRemoved = false
        }

    /** A photo picked as the new cover; check [hasNewBackground] first. */
    var newBackground: Bitmap
        get() = checkNotNull(pendingBackground) { "No new background: check hasNewBackground() first" }
        set(value) {
            pendingBackground = value
            newCannedBackground = 0
        }

    /** One of the app's stock covers chosen as the new cover (a drawable), 0 for none. */
    @DrawableRes
    var newCannedBackground: Int = 0
        set(value) {
            field = value
            if (value != 0) pendingBackground = null
        }

    var pendingSegment: Segment? = null
        private set

    var pendingCustomSegmentTitle: String? = null
        private set

    /** The location is to be removed on saving. */
    var isLocationCleared: Boolean = false
        private set

    fun hasNewAvatar(): Boolean = pendingAvatar != null

    fun hasNewBackground(): Boolean = pendingBackground != null

    fun hasNewCannedBackground(): Boolean = newCannedBackground != 0

    /** The chosen stock cover as an image; check [hasNewCannedBackground] first. */
    fun getNewCannedBackground(context: Context): Bitmap {
        val drawable = checkNotNull(ContextCompat.getDrawable(context, newCannedBackground)) {
            "No canned background: check hasNewCannedBackground() first"
        }
        return drawable.toBitmap()
    }

    /** Whether the member shows the default avatar (none uploaded, or it is being removed). */
    val isDefaultAvatar: Boolean
        get() = !hasNewAvatar() && (isAvatarRemoved || avatarUrl.isBlank())

    /** Removes the avatar on the next save, dropping a newly picked one. */
    fun clearAvatar() {
        pendingAvatar = null
        isAvatarRemoved = true
    }

    override val segmentTitle: String
        get() = pendingCustomSegmentTitle ?: pendingSegment?.name ?: super.segmentTitle

    fun hasSegment(): Boolean = segmentTitle.isNotBlank()

    /** Picks one of the network's segments. */
    fun setCannedSegment(data: SegmentData) {
        pendingSegment = Segment(data)
        pendingCustomSegmentTitle = null
    }

    /** Sets a segment the member typed. */
    fun setCustomSegment(title: String) {
        pendingCustomSegmentTitle = title
        pendingSegment = null
    }

    fun hasLocation(): Boolean = !newLocation.isNullOrBlank() || (!isLocationCleared && location.isNotBlank())

    /** The location shown is the app's guess, not one the member confirmed. */
    val hasGuessedLocation: Boolean
        get() = hasLocation() && isLocationGuessed

    /** A place chosen in the location picker, saved with the next save. */
    var newLocation: String? = null
        set(value) {
            field = value
            if (value != null) isLocationCleared = false
        }

    /** Removes the location on the next save. */
    fun clearLocationData() {
        newLocation = null
        isLocationCleared = true
    }

    /** Whether there are edits not saved yet. */
    val isDirty: Boolean
        get() = newFirstName != null || newLastName != null || newMiniBio != null ||
            newIntroductionText != null || pendingAvatar != null || isAvatarRemoved ||
            pendingBackground != null || newCannedBackground != 0 || pendingSegment != null ||
            pendingCustomSegmentTitle != null || isLocationCleared || newLocation != null

    /** Drops every edit not saved yet. */
    fun clearChanges() {
        newFirstName = null
        newLastName = null
        newMiniBio = null
        newIntroductionText = null
        pendingAvatar = null
        isAvatarRemoved = false
        pendingBackground = null
        newCannedBackground = 0
        pendingSegment = null
        pendingCustomSegmentTitle = null
        isLocationCleared = false
        newLocation = null
    }

    // ============================================================================================
    // LOADING AND SAVING
    // ============================================================================================

    /** The token that signs the member in to the network's web pages; blank until fetched. */
    var mobileUserAccessToken: String = ""
        private set

    /** Reloads the member from the API; [onSuccess] gets this user, updated. */
    fun refresh(handler: Any?, onSuccess: MNConsumer<in User>, onError: MNConsumer<in CommandError>) {
        NetworkPresenter.getCurrentUser(handler, { data ->
            update(data)
            onSuccess.accept(this)
        }, onError)
    }

    /** Reloads the member for no screen in particular (payment flows run between screens). */
    fun refresh(onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        refresh(null, { onSuccess.run() }, onError)
    }

    /**
     * Reloads the member and waits for it, answering what [onSuccess] or [onFailure] makes of
     * the outcome; [showError] also tells the member about a failure.
     */
    suspend fun <R> refresh(
        showError: Boolean,
        handler: Any?,
        onSuccess: (User) -> R,
        onFailure: (CommandError) -> R,
    ): R = NetworkPresenter.getCurrentUser(handler).fold(
        onSuccess = { data ->
            update(data)
            onSuccess(this)
        },
        onFailure = { error ->
            val commandError = error as? CommandError ?: CommandError(error.message, cause = error)
            if (showError) DialogUtil.showError(commandError)
            onFailure(commandError)
        },
    )

    /**
     * Saves the profile edits (the `new…` fields, the segment, avatar, cover and location
     * changes) and, once the server has them, takes its answer and drops the edits. On failure
     * the edits stay, so the member can try again.
     */
    fun commitChanges(handler: Any?, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        val cover = pendingBackground ?: if (hasNewCannedBackground()) getNewCannedBackground(MBApplication.context) else null
        val changes = UserChangesBody(
            firstName = newFirstName,
            lastName = newLastName,
            miniBio = newMiniBio,
            introduction = newIntroductionText,
            segmentId = pendingSegment?.id,
            customSegmentTitle = pendingCustomSegmentTitle,
            clearLocation = isLocationCleared.takeIf { it },
            removeAvatar = (isAvatarRemoved && !hasNewAvatar()).takeIf { it },
            avatarImage = pendingAvatar?.let(::encodeImage),
            backgroundImage = cover?.let(::encodeImage),
            location = newLocation,
            personalLinks = personalLinks,
        )
        NetworkPresenter.updateCurrentUser(handler, changes, { data ->
            update(data)
            // The profile shows the cover sent, not the one loaded before it.
            cover?.let { backgroundImage = it }
            clearChanges()
            onSuccess.run()
        }, onError)
    }

    /** Saves [photo] as the avatar at once and alone: other edits not saved yet stay pending. */
    fun commitAvatar(handler: Any?, photo: Bitmap, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.updateCurrentUser(handler, UserChangesBody(avatarImage = encodeImage(photo)), { data ->
            update(data)
            pendingAvatar = null
            isAvatarRemoved = false
            onSuccess.run()
        }, onError)

    /**
     * Follows [member], or unfollows them when already followed; [onComplete] runs once the
     * server has answered either way (a failure is shown to the member), so the caller can
     * redraw the follow button from [hasFollowedMember]; the count of whom they follow moves with it.
     */
    fun toggleFollowMember(handler: Any?, member: Person, onComplete: MNAction) {
        val following = hasFollowedMember(member.id)
        val onError = MNConsumer<CommandError> { error ->
            DialogUtil.showError(error)
            onComplete.run()
        }
        if (following) {
            NetworkPresenter.unFollowUser(handler, member.id, {
                noteFollowing(member.id, false)
                onComplete.run()
            }, onError)
        } else {
            NetworkPresenter.followUser(handler, member.id, {
                noteFollowing(member.id, true)
                onComplete.run()
            }, onError)
        }
    }

    /**
     * Notes a follow ([follow]) or unfollow of [memberId] that the server took, and moves the count
     * of whom the member follows with it.
     */
    fun noteFollowing(memberId: Long, follow: Boolean) {
        followedMemberIds = if (follow) followedMemberIds + memberId else followedMemberIds - memberId
        following = (following + if (follow) 1 else -1).coerceAtLeast(0)
    }

    /**
     * Gets a fresh token for the network's web pages and hands it to the web view's cookies for
     * the API server, whose pages the in-app browser shows signed in; [onSuccess] gets the token.
     */
    fun fetchMobileUserAccessToken(handler: Any?, onSuccess: MNConsumer<in String>, onError: MNConsumer<in CommandError>) {
        NetworkPresenter.createMobileAccessToken(handler, { data ->
            mobileUserAccessToken = data.token
            try {
                CookieManager.getInstance().setCookie(NetworkPresenter.baseUrl, "$ACCESS_TOKEN_COOKIE=${data.token}; HttpOnly")
            } catch (e: RuntimeException) {
                // A device without a WebView has no cookie store; the page then asks to sign in.
                Timber.w(e, "Could not hand the web token to the web view")
            }
            onSuccess.accept(data.token)
        }, onError)
    }

    /** Takes the member's record as the server answered it; edits not saved yet are kept. */
    fun update(data: UserData) {
        firstName = data.firstName
        lastName = data.lastName
        avatarUrl = data.avatarUrl
        email = data.email
        miniBio = data.miniBio
        introduction = data.introduction
        location = data.location
        isLocationGuessed = false
        segment = data.segment?.let { Segment(it) } ?: Segment.EMPTY
        customSegmentTitle = data.customSegmentTitle
        backgroundImageUrl = data.backgroundImageUrl
        followedMemberIds = data.followedMemberIds.toSet()
        blacklistedMemberIds = data.blacklistedMemberIds.toSet()
        flexSpaceIds = data.flexSpaceIds.toSet()
        referredByUser = data.referredBy
        ambassadorLevel = data.ambassadorLevel ?: AmbassadorLevel.NONE
        followers = data.followers
        following = data.following
        canInviteToNetwork = data.canInviteToNetwork
        creatablePostTypes = data.creatablePostTypes
        personalLinks = data.personalLinks
        eventsList = data.events.map { Event(EventData.createFromInstance(it)) }
    }

    private fun encodeImage(image: Bitmap): String {
        val bytes = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, bytes)
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
    }

    private fun prefKey(name: String): String = "pref_user_${id}_$name"

    companion object {
        private const val SHOW_MUTED_KEY = "show_muted_conversations"
        private const val SHOW_SPACES_KEY = "show_space_conversations"
        private const val MUTED_BEFORE_KEY = "muted_before"
        private const val ACCESS_TOKEN_COOKIE = "mobile_user_access_token"
        private const val JPEG_QUALITY = 85

        /** The signed-in member; an empty user (id 0) before sign-in. */
        @JvmStatic
        fun current(): User = CurrentSession.user
    }
}
