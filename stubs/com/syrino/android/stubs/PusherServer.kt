/*
 * Stand-in for Pusher, the realtime service the app connects to with Config.PUSHER_APP_KEY: a
 * WebSocket server on loopback that speaks the part of the Pusher protocol (version 7) the Pusher
 * Java client uses: connection established, subscribe and unsubscribe on public channels, ping
 * and pong, and events. The API stand-in (ApiServer) triggers the events; each goes to the
 * connections subscribed to its channel. Not app code.
 */
package com.syrino.android.stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicLong

/** The Pusher stand-in for the app key [appKey]; [open] starts it on a free loopback port. */
class PusherServer(private val appKey: String) : WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
{
    // The channels each open connection is subscribed to.
    private val subscriptions = ConcurrentHashMap<WebSocket, MutableSet<String>>()
    private val started = CountDownLatch(1)
    private val socketIds = AtomicLong()

    /** Starts listening; returns where, as "host:port". */
    fun open(): String
    {
        isReuseAddr = true
        start()
        started.await()
        return "127.0.0.1:$port"
    }

    /** Whether a connection follows [channel] now. */
    fun isSubscribed(channel: String): Boolean = subscriptions.values.any { channel in it }

    /** Closes every connection, as a dropped network does: the clients connect again by themselves. */
    fun dropConnections() = connections.forEach { it.close() }

    /** Sends [event] with [data] (JSON) to every connection subscribed to [channel] but the one of [exceptSocketId]. */
    fun trigger(channel: String, event: String, data: String, exceptSocketId: String? = null)
    {
        val message = message(event, data).apply { addProperty("channel", channel) }.toString()
        subscriptions.forEach { (connection, channels) ->
            if (channel in channels && connection.getAttachment<String>() != exceptSocketId) connection.send(message)
        }
    }

    override fun onStart()
    {
        started.countDown()
    }

    // The client connects to /app/<key>?protocol=7&...; another key is refused as Pusher does (4001).
    override fun onOpen(connection: WebSocket, handshake: ClientHandshake)
    {
        if (handshake.resourceDescriptor.substringBefore('?') != "/app/$appKey")
        {
            connection.send(message("pusher:error", """{"message":"App key not in this app","code":4001}""").toString())
            connection.close(4001)
            return
        }
        subscriptions[connection] = ConcurrentHashMap.newKeySet()
        val socketId = "${socketIds.incrementAndGet()}.${System.nanoTime() % 1_000_000}"
        connection.setAttachment(socketId)
        connection.send(message("pusher:connection_established", """{"socket_id":"$socketId","activity_timeout":120}""").toString())
    }

    override fun onMessage(connection: WebSocket, text: String)
    {
        val message = JsonParser.parseString(text).asJsonObject
        val data = message["data"]?.takeIf { it.isJsonObject }?.asJsonObject
        val channels = subscriptions[connection] ?: return
        when (message["event"]?.asString)
        {
            "pusher:ping" -> connection.send(message("pusher:pong", "{}").toString())
            "pusher:subscribe" ->
            {
                val channel = data?.get("channel")?.asString ?: return
                channels += channel
                connection.send(message("pusher_internal:subscription_succeeded", "{}").apply { addProperty("channel", channel) }.toString())
            }
            "pusher:unsubscribe" -> data?.get("channel")?.asString?.let { channels -= it }
        }
    }

    override fun onClose(connection: WebSocket, code: Int, reason: String?, remote: Boolean)
    {
        subscriptions.remove(connection)
    }

    // A server that cannot start reports here with no connection: open() must not wait for ever.
    override fun onError(connection: WebSocket?, error: Exception)
    {
        if (connection == null) started.countDown()
    }

    // Pusher sends an event's data as a JSON string inside the message.
    private fun message(event: String, data: String) = JsonObject().apply {
        addProperty("event", event)
        addProperty("data", data)
    }
}
