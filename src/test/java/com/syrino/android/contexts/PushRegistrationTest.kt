package com.syrino.android.contexts

import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.features.payments.SignedInAppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A signed-in start registers the device for push: its token reaches the API, the global topics are joined. */
@RunWith(RobolectricTestRunner::class)
class PushRegistrationTest : SignedInAppTest()
{
    @Test
    fun signedInStartRegistersTheMessagingToken()
    {
        await { server.pushToken(1) != null }
        val messaging = FirebaseMessaging.getInstance()
        assertEquals(messaging.token.result, server.pushToken(1))
        assertEquals(RegistrationIntentService.globalTopics.toSet(), messaging.subscribedTopics)
    }
}
