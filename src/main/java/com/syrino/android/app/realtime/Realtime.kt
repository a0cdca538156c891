package com.syrino.android.app.realtime

import app.actions5.DispatchAction
import app.chat.ChatEventConsumer
import app.dispatch.ViewActionRunnable
import app.live.callbacks.CallbackConsumer
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.Channel
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.ChatMessageReplyData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.flexspaces.data.pusher.UserJoinedSpaceEventData
import com.syrino.android.features.flexspaces.presenters.network.pusher.events.FlexSpacePusherEventListener
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import com.syrino.android.features.live.api.LiveSpacePresenceItemRemovedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemsAddedEvent
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus

/**
 * The app's realtime channel: a Pusher connection with [Config.PUSHER_APP_KEY] to [host], without
 * TLS. A signed-in member's app [connect]s (at the start of the member's session, and while
 * onboarding waits for a host's approval) and follows the member's channel ("member-<id>") and
 * the network's ("network-<id>"); a live room follows its own ([followLiveSpace]). Each event is
 * read into the app's data class and handed, on the main thread, to the handler the app has for
 * it. Sign-out [disconnect]s.
 */
object Realtime
{
    /** Where the realtime server listens, "host:port": the `syrino.pusher.host` system property, this machine by default. */
    @JvmStatic
    var host: String = System.getProperty("syrino.pusher.host", "127.0.0.1:6001")

    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    private var pusher: Pusher? = null

    // The host, member and network the connection was opened for: a start of the same session
    // (a recreated screen) keeps it.
    private var openedFor = ""

    // The live rooms followed, by channel.
    private val liveSpaces = ConcurrentHashMap<String, LiveSpace>()

    /** This app's connection as the realtime server knows it, once connected. */
    val socketId: String? get() = pusher?.connection?.socketId

    /** The waiting onboarding screen's handler of the hosts' decision on the member's request. */
    @Volatile
    var inviteRequestListener: MNConsumer<InviteRequestUpdateData>? = null

    @JvmStatic
    @Synchronized
    fun connect()
    {
        val user = User.current()
        val network = Network.current()
        if (openedFor == "$host ${user.id} ${network.id}") return
        disconnect()
        openedFor = "$host ${user.id} ${network.id}"
        val pusher = Pusher(Config.PUSHER_APP_KEY, PusherOptions().setHost(host.substringBeforeLast(':'))
            .setWsPort(host.substringAfterLast(':').toInt()).setUseTLS(false))
        this.pusher = pusher
        pusher.connect(object : ConnectionEventListener
        {
            private var dropped = false

            // Back after the connection dropped: each chat the app holds fetches what it missed.
            override fun onConnectionStateChange(change: ConnectionStateChange)
            {
                if (change.currentState == ConnectionState.RECONNECTING) dropped = true
                if (change.currentState != ConnectionState.CONNECTED || !dropped) return
                dropped = false
                AppUtil.runOnUiThread { Conversation.receivers.values.forEach { Conversation.handleReconnected(it) } }
            }

            override fun onError(message: String?, code: String?, e: Exception?) = Unit
        }, ConnectionState.ALL)
        pusher.subscribe("member-${user.id}").apply {
            chat("new-message", 0, ChatMessagePayload::class.java)
            chat("message-removed", 1, ChatRemovedData::class.java)
            chat("message-reply", 2, ChatMessageReplyData::class.java)
            chat("typing", 3, TypingEventData::class.java)
            chat("message-updated", 4, ChatMessagePayload::class.java)
            on("unread-message-count", ChatUnreadCountData::class.java, Conversations::updateFromRealtime)
            on("invite-request-updated", InviteRequestUpdateData::class.java) { update ->
                inviteRequestListener?.let { inviteRequestListener = null; it.accept(update) }
            }
            on("user-joined-space", UserJoinedSpaceEventData::class.java) {
                DispatchAction(FlexSpacePusherEventListener(MBApplication.scope), it, 18).run()
            }
            on("new-coursework", NewCourseworkEventData::class.java) {
                DispatchAction(CoursesPusherEventListener(MBApplication.scope), it, 19).run()
            }
            on("live-space-online", LiveSpace::class.java) { CallbackConsumer(8).accept(it) }
        }
        if (network.isValid()) pusher.subscribe("network-${network.id}").on("network-updated", Any::class.java) {
            ViewActionRunnable(NetworkPusherEventListener(MBApplication.scope), ViewActionRunnable.ACTION_UPDATE_USER_NETWORKS).run()
        }
        liveSpaces.values.forEach(::subscribeLiveSpace)
    }

    /** Closes the connection (sign-out). */
    @JvmStatic
    @Synchronized
    fun disconnect()
    {
        pusher?.disconnect()
        pusher = null
        openedFor = ""
    }

    /**
     * Follows who comes into and leaves the live room [space] until [unfollowLiveSpace]: its
     * participants and count change, and the participants screen's ParticipantsPresenceHandler
     * hears it on the event bus.
     */
    @JvmStatic
    @Synchronized
    fun followLiveSpace(space: LiveSpace)
    {
        if (liveSpaces.put("live-space-${space.id}", space) == null) subscribeLiveSpace(space)
    }

    @JvmStatic
    @Synchronized
    fun unfollowLiveSpace(space: LiveSpace)
    {
        if (liveSpaces.remove("live-space-${space.id}") != null) pusher?.unsubscribe("live-space-${space.id}")
    }

    private fun subscribeLiveSpace(space: LiveSpace)
    {
        val channel = pusher?.subscribe("live-space-${space.id}") ?: return
        val presence = space.participantPresence
        // The notice goes out at once, with the change (both on the main thread): a layout between
        // them would count the new rows before the notice adds them again.
        val now = MBApplication.scope + Dispatchers.Main.immediate
        channel.on("member-added", PersonThinData::class.java) { person ->
            val start = presence.count
            presence.addAll(listOf(Avatar.createForPerson(person)))
            space.participantCount++
            MBApplication.eventBus.send(LiveSpacePresenceItemsAddedEvent(start, presence.count - start), now)
        }
        channel.on("member-removed", PersonThinData::class.java) { person ->
            val index = presence.remove(person.id)
            space.participantCount--
            if (index >= 0) MBApplication.eventBus.send(LiveSpacePresenceItemRemovedEvent(index), now)
        }
    }

    // A chat event goes to the conversation it names, as the chat screens and list hold it; a new
    // message in a chat the app has not loaded brings that chat into the list first (a thread
    // belongs to no list: it hears its news while open).
    private fun Channel.chat(event: String, kind: Int, type: Class<*>) = bind(event) { message ->
        val json = JsonParser.parseString(message.data).asJsonObject
        AppUtil.runOnUiThread {
            val id = json["conversation_id"].asLong
            val conversation = json["conversation"]?.let { gson.fromJson(it, ConversationData::class.java) }
            if (conversation?.parentMessageId == null && kind == 0 && !Conversation.receivers.containsKey(id)) Conversations.registerConversations(conversation!!)
            Conversation.receivers[id]?.let { ChatEventConsumer(kind, it).accept(gson.fromJson(json, type)) }
        }
    }

    private fun <T> Channel.on(event: String, type: Class<T>, handler: (T) -> Unit) = bind(event) { message ->
        val data = gson.fromJson(message.data, type)
        AppUtil.runOnUiThread { handler(data) }
    }
}
