package com.syrino.android.contexts

import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.data.SettingsData
import com.syrino.android.features.payments.SignedInAppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A signed-in start registers the device for push (its token reaches the API, the global topics are joined) and takes the member's settings. */
@RunWith(RobolectricTestRunner::class)
class PushRegistrationTest : SignedInAppTest()
{
    override fun beforeLaunch() = server.putSettings(1, SettingsData(privateChatEnabled = false))

    @Test
    fun signedInStartRegistersTheMessagingTokenAndTakesTheSettings()
    {
        await { server.pushToken(1) != null && !User.current().isPrivateChatEnabled }
        val messaging = FirebaseMessaging.getInstance()
        assertEquals(messaging.token.result, server.pushToken(1))
        assertEquals(RegistrationIntentService.globalTopics.toSet(), messaging.subscribedTopics)
    }
}
