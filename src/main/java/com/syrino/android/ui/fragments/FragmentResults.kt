package com.syrino.android.ui.fragments

import android.os.Handler
import android.os.Looper
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.UUID
import timber.log.Timber

/**
 * The requests that screens opened for a result (`FragmentNavigator.showFragmentForResult`) and
 * the results posted to them.
 *
 * A request ties an id to the screen that asked. The screen that answers posts its result under
 * that id ([MBFragment.postOrUpdateResult]) as often as it likes, the last one counting; when it
 * closes, the result goes to the asking screen's [MBFragment.onFragmentResult]. A request that
 * was cancelled, or that never got a result, ends without a call, so screens only ever receive
 * results that were really given.
 */
internal object FragmentResults
{
    private class Request(requester: MBFragment)
    {
        // Weak, as a request must not keep a closed screen alive; the tag finds the screen again
        // when the framework has rebuilt it (after the activity was recreated).
        val requesterRef = WeakReference(requester)
        val requesterTag: String? = requester.tag
        var hasResult = false
        var result: Serializable? = null
    }

    private val requests = LinkedHashMap<String, Request>()

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Opens a request on behalf of [requester] and returns its id. */
    fun open(requester: MBFragment): String
    {
        val id = UUID.randomUUID().toString()
        synchronized(requests) { requests[id] = Request(requester) }
        return id
    }

    /** Records [result] as the answer to request [id]; a later call replaces it. */
    fun post(id: String, result: Serializable?)
    {
        synchronized(requests)
        {
            val request = requests[id]
            if (request == null)
            {
                // Screens answer whether or not they were opened for a result.
                Timber.d("No pending request [%s] for the posted result", id)
                return
            }
            request.hasResult = true
            request.result = result
        }
    }

    /** Ends request [id] without an answer. */
    fun cancel(id: String)
    {
        synchronized(requests) { requests.remove(id) }
    }

    /**
     * Ends request [id] (its answering screen has closed) and hands its result, if one was
     * posted, to the screen that asked. The hand-over waits for the next main-loop turn, so the
     * asking screen is back on top (resumed) when it gets the result.
     */
    fun complete(id: String, findByTag: (String) -> MBFragment?)
    {
        val request = synchronized(requests) { requests.remove(id) } ?: return
        if (!request.hasResult)
        {
            Timber.d("Request [%s] closed without a result", id)
            return
        }
        mainHandler.post {
            val requester = request.requesterRef.get()?.takeIf { it.isAdded }
                ?: request.requesterTag?.let(findByTag)
            if (requester == null)
            {
                Timber.w("The screen that asked for result [%s] is gone", id)
                return@post
            }
            Timber.d("Delivering result [%s] to %s", id, requester.javaClass.simpleName)
            requester.onFragmentResult(id, request.result)
        }
    }
}
