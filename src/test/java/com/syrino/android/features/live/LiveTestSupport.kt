package com.syrino.android.features.live

import com.syrino.android.resetComposeChoreographer
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.stubs.ApiServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.time.Duration

/**
 * A live test's world: the API stand-in with Ada (1, signed in), Bob (2) and Cy (3) and the space
 * Makers (10), a network with the speaker-setup flag, a front camera, and the app started.
 */
abstract class LiveTestSupport {
    val server = ApiServer()
    private lateinit var app: ActivityController<MainActivity>

    @Before
    fun startApp() {
        resetComposeChoreographer()
        server.registerMember(MemberData(1, "Ada", "Lovelace"), "ada@example.com", "secret")
        server.registerMember(MemberData(2, "Bob", "Builder"), "bob@example.com", "secret")
        server.addMember(MemberData(3, "Cy", "Young"))
        server.addSpace(SpaceData(10, "Makers"))
        NetworkPresenter.baseUrl = server.start()
        Realtime.host = server.realtimeHost
        signIn("ada@example.com")
        CurrentSession.start(User(1, "Ada", "Lovelace"), Network(100, "Net", transitionalFeatureFlags = setOf(TransitionalFeatureFlag.LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID)))
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        })
        app = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    @After
    fun stopApp() {
        app.close()
        server.stop()
    }

    fun signIn(email: String) = await<Any?> { ok, err -> NetworkPresenter.signIn(null, email, "secret", ok, err) }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Idles the main looper until [done] holds (answers come from the stand-in's threads). */
    fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(5)
        }
        check(done()) { "timed out" }
    }

    /** Runs [call] and waits for its answer: the value, or the CommandError. */
    fun <T> await(call: (MNConsumer<T>, MNConsumer<CommandError>) -> Unit): Any? {
        val none = Any()
        var answer: Any? = none
        call(MNConsumer { answer = it }, MNConsumer { answer = it })
        waitFor { answer !== none }
        return answer
    }

    /** The shown view whose text is [text]. */
    fun View.withText(text: String): TextView = all<TextView>().first { it.text.toString() == text && it.isShown }

    /** Taps the shown view with [text], as a finger does: the nearest ancestor that listens gets it. */
    fun View.tap(text: String) {
        var view: View = withText(text)
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        idle()
    }
}

inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).tree() } } ?: emptyList())
