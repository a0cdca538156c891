package com.syrino.android.features.payments

import com.syrino.android.resetComposeChoreographer
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.TabAdapter
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.stubs.ApiServer
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** A screen that records what the screen above it left when it closed. */
class ProbeScreen : FullComponentFragment()
{
    var updatedWith: Intent? = null

    override fun onSetupComponents() = Unit

    override fun onUpdateFragmentView(intent: Intent)
    {
        super.onUpdateFragmentView(intent)
        updatedWith = intent
    }
}

/** Runs [block] while [server] holds back its answers, as a slow network does: they come once it ends. */
fun holdAnswers(server: ApiServer, block: () -> Unit) =
    synchronized(ApiServer::class.java.getDeclaredField("lock").apply { isAccessible = true }.get(server)!!, block)

/** The shown texts under [root] that read at less than 3:1 on the colour behind them (the window's #FAFAFA where none is set). */
fun unreadableTexts(root: View): List<String>
{
    fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
    fun fill(view: View?): Int? = (view?.background as? ColorDrawable)?.color ?: (view?.background as? GradientDrawable)?.color?.defaultColor
    return all(root).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }.mapNotNull { text ->
        val behind = generateSequence<View>(text) { it.parent as? View }.firstNotNullOfOrNull { view -> fill(view)?.takeIf { Color.alpha(it) == 255 } } ?: 0xFFFAFAFA.toInt()
        text.text.toString().takeIf { ColorUtils.calculateContrast(ColorUtils.compositeColors(text.currentTextColor, behind), behind) < 3.0 }
    }
}

/**
 * The app started from its launcher intent against the API stand-in, with member 1 (Ada) signed
 * in to network 5; helpers to wait for answers and to tap what the screen shows.
 */
abstract class SignedInAppTest
{
    protected val server = ApiServer()
    protected lateinit var activity: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun startApp()
    {
        resetComposeChoreographer()
        server.registerMember(MemberData(1, "Ada", "Lovelace"), "ada@example.com", "secret")
        NetworkPresenter.baseUrl = server.start()
        Realtime.host = server.realtimeHost
        var user: UserData? = null
        NetworkPresenter.signIn(null, "ada@example.com", "secret", { user = it }, { throw AssertionError(it.message) })
        await { user != null }
        CurrentSession.start(User(user!!), Network(NETWORK_ID, "Makers"))
        beforeLaunch()
        val context = RuntimeEnvironment.getApplication()
        controller = Robolectric.buildActivity(MainActivity::class.java, context.packageManager.getLaunchIntentForPackage(context.packageName)).setup()
        activity = controller.get()
        // Realtime news reaches the app once it follows the member's channel.
        await { server.isFollowed("member-1") }
    }

    /** Makes the activity anew, as a rotation does. */
    protected fun recreate()
    {
        controller.recreate()
        activity = controller.get()
        idle()
    }

    /** The activity's saved state as a device keeps it for the system: written into a parcel and read back. */
    private fun parcelledState(): Bundle
    {
        val state = Bundle()
        controller.saveInstanceState(state)
        val bytes = Parcel.obtain().run { writeBundle(state); marshall().also { recycle() } }
        return Parcel.obtain().run { unmarshall(bytes, 0, bytes.size); setDataPosition(0); readBundle(MainActivity::class.java.classLoader)!!.also { recycle() } }
    }

    /** Makes the activity anew from its parcelled state, as a device does after destroying it (the process kept). */
    protected fun bringBack()
    {
        controller.pause()
        val restored = parcelledState()
        controller.stop().destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup(restored)
        activity = controller.get()
        idle()
    }

    /** Loads the feeds again: a stale feed loads again when it shows again. */
    protected fun reloadFeed()
    {
        Feed.markAllStale()
        SavedPostsFragment.create().show()
        FragmentNavigator.handleBackPressed()
    }

    /** Puts the test's data in the stand-in before the app starts (its first screen loads at once). */
    protected open fun beforeLaunch() = Unit

    @After
    fun stopApp()
    {
        // The member leaves the app: a device writes the screens' saved state into a parcel for the system.
        parcelledState()
        controller.close()
        server.stop()
        CurrentSession.clear()
    }

    /** Runs the main thread and lets the stand-in answer until [done] holds (30 s at most). */
    fun await(done: () -> Boolean)
    {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done())
        {
            check(System.currentTimeMillis() < deadline) { "Timed out" }
            idle()
            Thread.sleep(5)
        }
    }

    // Spinners animate for ever, so the looper is run for a while rather than until empty.
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The screen on top once it is a [T] with its view. */
    inline fun <reified T : MBFragment> screen(): T
    {
        await { (FragmentNavigator.currentFragment as? T)?.view?.let { texts(it).isNotEmpty() } == true }
        return FragmentNavigator.currentFragment as T
    }

    /** The view of the search screen, once the tabs' search tab shows it. */
    fun openSearchTab(): View
    {
        val shell = FragmentNavigator.mainFragment as MainContainerFragment
        shell.selectTab(TabAdapter.SEARCH)
        await { shell.childFragmentManager.fragments.any { it is SearchFragment && it.isResumed } }
        return shell.childFragmentManager.fragments.first { it is SearchFragment }.requireView()
    }

    fun texts(root: View): List<String> = when (root)
    {
        is TextView -> listOf(root.text.toString()).filter { it.isNotEmpty() && root.isShown }
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun dialogTexts(): List<String> =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().flatMap { dialog -> dialog.view?.let(::texts).orEmpty() }

    /** Taps what shows [text] on the screen on top (or a dialog): its nearest view that takes taps. */
    fun tap(text: String)
    {
        val roots = listOfNotNull(FragmentNavigator.currentFragment?.view) +
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().mapNotNull { it.view }
        val target = roots.flatMap { find(it, text) }.firstNotNullOfOrNull { tappable(it) }
            ?: throw AssertionError("Nothing to tap shows \"$text\" in ${roots.flatMap(::texts)}")
        target.performClick()
        idle()
    }

    private fun tappable(view: View?): View? = if (view == null || view.hasOnClickListeners()) view else tappable(view.parent as? View)

    private fun find(root: View, text: String): List<View> = when
    {
        root is TextView && root.text.toString() == text && root.isShown -> listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { find(root.getChildAt(it), text) }
        else -> emptyList()
    }

    companion object
    {
        const val NETWORK_ID = 5L
    }
}
