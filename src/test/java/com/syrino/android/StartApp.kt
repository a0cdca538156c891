/*
 * Boots the whole app under Robolectric against a local API server and dumps its first screen. The
 * network layer is pointed at the server, the activity is built from the launcher intent and the
 * main looper is run forward. The window's views are then walked depth first. Where a view hosts
 * Compose content, the walk goes on into its semantics tree through the second print.
 */
package com.syrino.android

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MainActivity
import com.syrino.android.stubs.ApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's start command, not a test: launches [MainActivity] through the launcher intent
 * under Robolectric, lets it settle and prints the visible views in tree order.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp
{
    @Test
    fun start()
    {
        // The app's API server is the loopback stand-in; it starts empty, as a fresh install sees it.
        val server = ApiServer()
        // Set before the activity is built, so any request sent during setup already goes to the
        // local server.
        NetworkPresenter.baseUrl = server.start()
        val context = RuntimeEnvironment.getApplication()
        // The !! ends the run if the package declares no launcher activity.
        val intent: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // setup() takes the activity through create, start, resume and visible, so its window has
        // a laid-out view tree.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Idling the paused main looper for two seconds of simulated time runs posted tasks and
        // delayed ones due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        println("=== screen of ${activity.javaClass.simpleName} ===")
        print(activity.window.decorView, 0)
        server.stop()
    }

    private fun print(view: View, depth: Int)
    {
        // An invisible or gone view is skipped with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // Ids are printed by resource entry name; runCatching covers ids with no entry, such as
        // generated ones, which print nothing.
        val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName + id + text)
        // A Compose host prints its semantics one level deeper, and its child views are still
        // walked after that.
        if (view is ViewRootForTest) print(view.semanticsOwner.unmergedRootSemanticsNode, depth + 1)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }

    /** Compose content: the texts and descriptions of its semantics nodes, in tree order. */
    private fun print(node: SemanticsNode, depth: Int)
    {
        val config = node.config
        // The words join plain text, a field's editable text and content descriptions, and any of
        // these may be empty.
        val words = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.EditableText).let { if (it != null) listOf(it.text) else emptyList() } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        val role = if (config.contains(SemanticsActions.OnClick)) "Clickable" else "Node"
        if (words.isNotEmpty()) println("  ".repeat(depth) + role + words.joinToString("") { " \"$it\"" })
        // A node without words prints nothing and adds no indentation: a wordless container at
        // depth 3 passes depth 3 to its children.
        node.children.forEach { print(it, if (words.isNotEmpty()) depth + 1 else depth) }
    }
}
