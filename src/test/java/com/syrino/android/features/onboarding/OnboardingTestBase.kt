package com.syrino.android.features.onboarding

import com.syrino.android.resetComposeChoreographer
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.fragment.app.DialogFragment
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.app.models.spaces.api.Network
import org.robolectric.android.controller.ActivityController
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.models.NetworkData
import com.syrino.android.stubs.ApiServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app as its launcher does, against the API stand-in, and works its screens by the
 * texts they show, as a member would: Ada (registered) and the networks each test adds.
 */
abstract class OnboardingTestBase
{
    val server = ApiServer()
    val club = NetworkData(10, "Chess Club", bundleId = 0)

    @Before
    fun startServer()
    {
        resetComposeChoreographer()
        CurrentSession.clear()
        // The client's session outlives a test: the last test's is ended first.
        if (NetworkPresenter.isSignedIn)
        {
            NetworkPresenter.signOut(null, {}, {})
            settle { !NetworkPresenter.isSignedIn }
        }
        server.registerMember(MemberData(1, "Ada", "Lovelace"), "ada@example.com", "secret")
        NetworkPresenter.baseUrl = server.start()
        Realtime.host = server.realtimeHost
    }

    @After
    fun stopServer() = server.stop()

    fun launch(): MainActivity = start().get().also { settle() }

    /** Signs Ada in to network 5 (Makers) and starts the app; the caller closes the activity. */
    fun launchSignedIn(): ActivityController<MainActivity>
    {
        var user: UserData? = null
        NetworkPresenter.signIn(null, "ada@example.com", "secret", { user = it }, { throw AssertionError(it.message) })
        settle { user != null }
        CurrentSession.start(User(user!!), Network(5, "Makers"))
        return start()
    }

    fun start(): ActivityController<MainActivity>
    {
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Finds the Chess Club and creates Grace's account there (the sign-up steps). */
    fun signUpAtClub()
    {
        server.addNetwork(club)
        launch()
        tap("Find your network")
        type("Network name", "chess")
        tap("Chess Club")
        tap("Create account")
        createGracesAccount()
    }

    /** Finds the club from the chooser and signs Ada in there. */
    fun signInAtClub()
    {
        tap("Find your network")
        type("Network name", "chess")
        tap("Chess Club")
        type("E-mail", "ada@example.com")
        type("Password", "secret")
        tap("Sign in")
    }

    /** Fills in Grace's details on the sign-up screen and creates her account. */
    fun createGracesAccount()
    {
        type("First name", "Grace")
        type("E-mail", "grace@example.com")
        type("Password", "hopper1")
        tap("Create account")
    }

    /** Runs the main thread (answers arrive from the network threads) until [done], at most 30 s. */
    fun settle(done: () -> Boolean = { true })
    {
        val deadline = System.currentTimeMillis() + 30_000
        do
        {
            // State set outside a composition reaches Compose by these notifications.
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /** Waits until a screen whose model is a [T] is on top, and returns the model. */
    inline fun <reified T> awaitScreen(): T
    {
        settle { (FragmentNavigator.currentFragment as? ExternalOnboardingFragment)?.viewModel is T }
        return (FragmentNavigator.currentFragment as? ExternalOnboardingFragment)?.viewModel as? T
            ?: throw AssertionError("Expected ${T::class.simpleName}, found ${FragmentNavigator.currentFragment}")
    }

    // Open dialogs first (they are on top), then the activity's screen.
    private fun roots(): Sequence<View> =
        MBApplication.mainActivity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView }.reversed().asSequence() + MBApplication.mainActivity.window.decorView

    private fun views(view: View): Sequence<View> = sequence {
        if (view.visibility != View.VISIBLE) return@sequence
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    /** Whether a view or a Compose node of the screen shows [text]. */
    fun shows(text: String): Boolean =
        roots().flatMap { views(it) }.any { (it as? TextView)?.text?.toString() == text } || composeNodes().any { text in it.texts() }

    fun assertShows(text: String)
    {
        settle { shows(text) }
        if (!shows(text)) fail("Nothing shows \"$text\"")
    }

    /** Taps what shows [text]: a view (or the clickable it is in) or a Compose node. */
    fun tap(text: String)
    {
        settle { shows(text) }
        // A button before a title that says the same.
        val matching = roots().flatMap { views(it) }.filter { (it as? TextView)?.text?.toString() == text && it !is EditText }
        val view = matching.firstOrNull { it.isClickable } ?: matching.firstOrNull()
        if (view != null)
        {
            var target: View = view
            while (!target.isClickable) target = target.parent as View
            // A disabled button takes no tap.
            if (target.isEnabled) target.performClick()
        } else
        {
            val node = composeNodes().firstOrNull { text in it.texts() && it.config.getOrNull(SemanticsActions.OnClick) != null }
                ?: return fail("Nothing shows \"$text\"")
            node.config[SemanticsActions.OnClick].action!!.invoke()
        }
        settle()
    }

    /** Types [value] into the field whose hint is [hint] (the [index]th of them). */
    fun type(hint: String, value: String, index: Int = 0)
    {
        settle { roots().flatMap { views(it) }.any { (it as? EditText)?.hint == hint } }
        roots().flatMap { views(it) }.filterIsInstance<EditText>().filter { it.hint == hint }.elementAt(index).setText(value)
        settle()
    }

    // Laid out first (Robolectric does not draw, where Compose would lay out a change).
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun composeNodes(): List<SemanticsNode> = roots().flatMap { views(it) }.filterIsInstance<ViewRootForTest>()
        .flatMap { it.measureAndLayoutForTest(); all(it.semanticsOwner.rootSemanticsNode) }.toList()

    private fun all(node: SemanticsNode): Sequence<SemanticsNode> = sequence {
        yield(node)
        node.children.forEach { yieldAll(all(it)) }
    }

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
}
