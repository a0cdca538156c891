package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

/**
 * Stand-in for Firebase Cloud Messaging's client, whose registration token comes from Google's
 * servers through Play services, which this host cannot reach. It hands this installation a token
 * of its own making, kept for the life of the process, and records the topics the app subscribes
 * to; nothing is delivered.
 */
class FirebaseMessaging private constructor()
{
    private val installationToken = UUID.randomUUID().toString()
    private val topics = LinkedHashSet<String>()

    val token: Task<String> get() = Tasks.forResult(installationToken)

    val subscribedTopics: Set<String> get() = synchronized(topics) { topics.toSet() }

    fun subscribeToTopic(topic: String): Task<Void?>
    {
        synchronized(topics) { topics += topic }
        return Tasks.forResult(null)
    }

    companion object
    {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}
