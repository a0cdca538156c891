/*
 * Stand-in plumbing for the app's API server (see ApiServer): routes the JDK HTTP server's
 * exchanges to handlers and writes their JSON answers. Not app code; only the stand-in uses it.
 */
package com.syrino.android.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

/**
 * An answer: an HTTP [status] and the object to send as JSON (none for null), or raw bytes of
 * [contentType] when the body is a ByteArray (an uploaded image).
 */
internal class Reply(val status: Int, val body: Any? = null, val contentType: String = "application/json; charset=utf-8")
{
    companion object
    {
        fun ok(body: Any?) = Reply(200, body)
        fun bytes(contentType: String, bytes: ByteArray) = Reply(200, bytes, contentType)
        fun created(body: Any?) = Reply(201, body)
        fun noContent() = Reply(204)
        fun error(status: Int, message: String) = Reply(status, mapOf("error" to message))
    }
}

/** Thrown by a handler to answer with an error at once. */
internal class ReplyException(val reply: Reply) : RuntimeException(reply.status.toString())

/**
 * One request as a handler sees it: the path's named parts ([path]), the query, the JSON body and
 * the signed-in member ([memberId], 0 on open routes), and the sending app's realtime connection
 * ([socketId]), which the news of this request skips.
 */
internal class Call(
    private val path: Map<String, String>,
    private val query: Map<String, List<String>>,
    private val bodyText: String,
    val memberId: Long,
    val socketId: String? = null,
)
{
    /** A numeric path part; a part that is no number names nothing, so it answers 404. */
    fun pathId(name: String): Long =
        path[name]?.toLongOrNull() ?: throw ReplyException(Reply.error(404, "Not found"))

    /** A path part as it stands (a file name, say). */
    fun pathPart(name: String): String = path[name] ?: throw ReplyException(Reply.error(404, "Not found"))

    fun query(name: String): String? = query[name]?.firstOrNull()

    fun queryAll(name: String): List<String> = query[name].orEmpty()

    /** A numeric query parameter; absent gives [default], unreadable answers 422. */
    fun queryInt(name: String, default: Int?): Int? =
        query(name)?.let { it.toIntOrNull() ?: throw ReplyException(Reply.error(422, "$name must be a number")) } ?: default

    fun queryLong(name: String): Long? =
        query(name)?.let { it.toLongOrNull() ?: throw ReplyException(Reply.error(422, "$name must be a number")) }

    /** The body as a JSON object (empty when there is no body); anything else answers 400. */
    val json: JsonObject by lazy {
        if (bodyText.isBlank())
        {
            JsonObject()
        } else
        {
            try
            {
                JsonParser.parseString(bodyText).takeIf { it.isJsonObject }?.asJsonObject
            } catch (e: JsonSyntaxException)
            {
                null
            } ?: throw ReplyException(Reply.error(400, "The body must be a JSON object"))
        }
    }

    fun string(name: String): String? = json.get(name)?.takeIf { it.isJsonPrimitive }?.asString

    fun boolean(name: String): Boolean = json.get(name)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.let {
        if (!it.isBoolean) throw ReplyException(Reply.error(422, "$name must be true or false"))
        it.asBoolean
    } ?: false

    fun long(name: String): Long? = json.get(name)?.takeIf { it.isJsonPrimitive }?.let {
        try
        {
            it.asLong
        } catch (e: NumberFormatException)
        {
            throw ReplyException(Reply.error(422, "$name must be a number"))
        }
    }
}

/**
 * Matches `METHOD /a/{name}/b` patterns against the exchange and runs the first match. [authorize]
 * turns the Authorization header into the signed-in member's id, or null when it names no session;
 * routes not marked open answer 401 then.
 */
internal class HttpRouter(private val gson: Gson, private val authorize: (String?) -> Long?) : HttpHandler
{
    private class Route(val method: String, val parts: List<String>, val open: Boolean, val handler: (Call) -> Reply)

    private val routes = ArrayList<Route>()

    fun route(method: String, pattern: String, open: Boolean = false, handler: (Call) -> Reply)
    {
        routes += Route(method, split(pattern), open, handler)
    }

    override fun handle(exchange: HttpExchange)
    {
        val reply = try
        {
            dispatch(exchange)
        } catch (e: ReplyException)
        {
            e.reply
        } catch (e: Exception)
        {
            // A fault of the stand-in itself; a test sees it as a 500 and in the log.
            e.printStackTrace()
            Reply.error(500, "Server error: ${e.message}")
        }
        write(exchange, reply)
    }

    private fun dispatch(exchange: HttpExchange): Reply
    {
        val parts = split(exchange.requestURI.rawPath).map { decode(it) }
        val matching = routes.mapNotNull { route -> match(route, parts)?.let { route to it } }
        if (matching.isEmpty())
        {
            return Reply.error(404, "Not found")
        }
        val (route, path) = matching.firstOrNull { it.first.method == exchange.requestMethod }
            ?: return Reply.error(405, "Method not allowed")
        val memberId = if (route.open) 0L else
        {
            authorize(exchange.requestHeaders.getFirst("Authorization"))
                ?: return Reply.error(401, "Sign in first")
        }
        val body = exchange.requestBody.use { String(it.readBytes(), StandardCharsets.UTF_8) }
        return route.handler(Call(path, parseQuery(exchange.requestURI.rawQuery), body, memberId, exchange.requestHeaders.getFirst("X-Socket-ID")))
    }

    private fun match(route: Route, parts: List<String>): Map<String, String>?
    {
        if (route.parts.size != parts.size) return null
        val named = HashMap<String, String>()
        route.parts.zip(parts).forEach { (expected, actual) ->
            if (expected.startsWith("{")) named[expected.trim('{', '}')] = actual
            else if (expected != actual) return null
        }
        return named
    }

    private fun write(exchange: HttpExchange, reply: Reply)
    {
        exchange.use {
            if (reply.body == null)
            {
                it.sendResponseHeaders(reply.status, -1)
                return
            }
            val bytes = reply.body as? ByteArray ?: gson.toJson(reply.body).toByteArray(StandardCharsets.UTF_8)
            it.responseHeaders.set("Content-Type", reply.contentType)
            it.sendResponseHeaders(reply.status, bytes.size.toLong())
            it.responseBody.write(bytes)
        }
    }

    private fun split(path: String): List<String> = path.trim('/').split('/').filter { it.isNotEmpty() }

    private fun decode(text: String): String = URLDecoder.decode(text, StandardCharsets.UTF_8)

    private fun parseQuery(raw: String?): Map<String, List<String>>
    {
        if (raw.isNullOrEmpty()) return emptyMap()
        val query = LinkedHashMap<String, MutableList<String>>()
        raw.split('&').filter { it.isNotEmpty() }.forEach { pair ->
            val name = decode(pair.substringBefore('='))
            val value = if (pair.contains('=')) decode(pair.substringAfter('=')) else ""
            query.getOrPut(name) { ArrayList() } += value
        }
        return query
    }
}
