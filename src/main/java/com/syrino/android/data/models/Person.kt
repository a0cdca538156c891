package com.syrino.android.data.models

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.Serializable
import java.net.URL

/**
 * A member as a profile shows them. [create] makes one from the short form the API embeds
 * wherever a member is named; loading the profile fills in the rest (bio, segment, location,
 * followers, links, events …), which is why those fields can be set.
 */
open class Person(
    val id: Long = 0L,
    var firstName: String = "",
    var lastName: String = "",
    var avatarUrl: String = "",
) : Serializable {

    /** First and last name as shown in headers and lists. */
    val fullName: String
        get() = "$firstName $lastName".trim()

    /** The one-line bio under the name. */
    var miniBio: String = ""

    /** The longer "about me" text. */
    var introduction: String = ""

    /** Where the member is, as text; [isLocationGuessed] when the app guessed it. */
    var location: String = ""

    var isLocationGuessed: Boolean = false

    /** The segment picked from the network's list; [Segment.EMPTY] when none was. */
    var segment: Segment = Segment.EMPTY

    /** A segment the member typed instead of picking one; it wins over [segment]. */
    var customSegmentTitle: String = ""

    /** The member's segment as shown: the typed one, else the picked one's name. */
    open val segmentTitle: String
        get() = customSegmentTitle.ifBlank { segment.name }

    /** The role badge the network gave the member ("Host"); blank for none. */
    var badge: String = ""

    /** The member's custom badges, one page of them, with the total count. */
    var badgeCustomField: ListData<Segment>? = null

    var followers: Int = 0

    var following: Int = 0

    /** The member who invited this one, if any. */
    var referredByUser: PersonThinData? = null

    var referredMembers: List<Person> = emptyList()

    /** Members with much in common with this one, for the people graph. */
    var similarMembers: List<Person> = emptyList()

    var personalLinks: List<EmbeddedLinkData> = emptyList()

    /** The flex spaces the member is in, by the id of the collection they are listed under. */
    var flexSpacesMap: Map<Long, List<FlexSpace>> = emptyMap()

    /** The member's upcoming events, as the profile's events section shows them. */
    var eventsList: List<Event> = emptyList()

    /** The member's ambassador rank; [AmbassadorLevel.NONE] for a member who is not one. */
    var ambassadorLevel: AmbassadorLevel = AmbassadorLevel.NONE

    /** The member's own setting: whether others may start private chats with them. */
    var isPrivateChatEnabled: Boolean = true

    var backgroundImageUrl: String = ""

    /** The cover photo once loaded; not kept when the person is saved with a screen's state. */
    @Transient
    var backgroundImage: Bitmap? = null

    val isAmbassador: Boolean
        get() = ambassadorLevel.id != 0L

    val isCurrentUser: Boolean
        get() = id != 0L && id == User.current().id

    fun hasCustomizedSegment(): Boolean = segmentTitle.isNotBlank()

    fun hasBackgroundBitmap(): Boolean = backgroundImage != null

    /** Fetches the cover at [backgroundImageUrl] (off the main thread) and keeps it as [backgroundImage]. */
    suspend fun fetchBackgroundImage(): Bitmap =
        withContext(Dispatchers.IO) { URL(backgroundImageUrl).openStream().use(BitmapFactory::decodeStream) }.also { backgroundImage = it }

    fun getReferredMembersList(): List<Person> = referredMembers

    fun getSimilarMembersList(): List<Person> = similarMembers

    fun getPersonalLinksList(): List<EmbeddedLinkData> = personalLinks

    /**
     * Whether the signed-in member can open a private chat with this one: not with oneself, and
     * only when both have private chat on and the signed-in member has not blocked this one.
     */
    fun canChatWithCurrentUser(): Boolean {
        val user = User.current()
        return !isCurrentUser &&
            isPrivateChatEnabled &&
            user.isPrivateChatEnabled &&
            !user.hasBlacklistedMember(id)
    }

    /**
     * Opens the 1:1 conversation between the signed-in member and this one through the API: the
     * one they have, else a new, empty one. [onSuccess] gets the conversation; without it the
     * conversation opens. A failure goes to [onError], else it is shown to the member.
     */
    @JvmOverloads
    fun startPrivateChat(
        handler: Any?,
        onSuccess: MNConsumer<in ConversationData>? = null,
        onError: MNConsumer<in CommandError>? = null,
    ) {
        NetworkPresenter.openPrivateConversation(handler, id, { conversation ->
            Timber.d("Private conversation %d with member %d ready", conversation.id, id)
            if (onSuccess != null) onSuccess.accept(conversation)
            else
            {
                Conversations.registerConversations(conversation)
                Conversation.handleAction(Conversations.findCachedConversation(conversation.id))
            }
        }, { error ->
            if (onError != null) onError.accept(error) else DialogUtil.showError(error)
        })
    }

    override fun equals(other: Any?): Boolean = other is Person && other.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "${javaClass.simpleName}(id=$id, fullName=$fullName)"

    companion object {
        /** The person named by [data]; a member's card form also brings the mini bio and the profile. */
        @JvmStatic
        fun create(data: PersonThinData): Person =
            Person(data.id, data.firstName, data.lastName, data.avatarUrl).apply {
                if (data is MemberData) {
                    miniBio = data.miniBio
                    referredByUser = data.referredBy
                    ambassadorLevel = data.ambassadorLevel ?: AmbassadorLevel.NONE
                    introduction = data.introduction
                    location = data.location
                    segment = data.segment?.let { Segment(it) } ?: Segment.EMPTY
                    customSegmentTitle = data.customSegmentTitle
                    backgroundImageUrl = data.backgroundImageUrl
                    followers = data.followers
                    following = data.following
                    isPrivateChatEnabled = data.privateChatEnabled
                    eventsList = data.events.map { Event(EventData.createFromInstance(it)) }
                }
            }
    }
}
