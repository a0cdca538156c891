package com.syrino.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.text.AnnotatedString
import androidx.core.graphics.ColorUtils
import kotlin.coroutines.ContinuationInterceptor

/**
 * The semantics nodes of every Compose view under this view, laid out first (Robolectric does not
 * draw). State written outside composition is announced first, in case the process-wide announcer
 * runs on an earlier test's dispatcher.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun View.composeNodes(): List<SemanticsNode>
{
    fun roots(v: View): List<ViewRootForTest> = (v as? ViewRootForTest)?.let(::listOf)
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
    fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
    Snapshot.sendApplyNotifications()
    return roots(this).flatMap { it.measureAndLayoutForTest(); all(it.semanticsOwner.unmergedRootSemanticsNode) }
}

fun SemanticsNode.texts() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

fun View.composeTexts(): List<String> = composeNodes().flatMap { it.texts() }

/** Taps the node showing [text], or its nearest clickable ancestor. */
fun View.composeTap(text: String) = generateSequence(composeNodes().first { text in it.texts() }) { it.parent }
    .first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()

/** Scrolls the [index]-th lazy list under this view (in tree order) to item [to]. */
fun View.composeScroll(to: Int, index: Int = 0) = composeNodes().filter { SemanticsActions.ScrollToIndex in it.config }[index].config[SemanticsActions.ScrollToIndex].action!!(to)

fun View.composeType(text: String) = composeNodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))

/**
 * Compose keeps the main thread's dispatcher, with the Choreographer of the first test, for the
 * whole JVM, while Robolectric makes a new one for each test: effects of later tests never run.
 * Hands the dispatcher and its frame clock this test's Choreographer (robolectric issue 9043).
 */
fun resetComposeChoreographer()
{
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    for (owner in listOf(dispatcher, dispatcher.frameClock))
        owner.javaClass.getDeclaredField("choreographer").apply { isAccessible = true }.set(owner, Choreographer.getInstance())
    for (flag in listOf("scheduledFrameDispatch", "scheduledTrampolineDispatch"))
        AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
}

/**
 * The Compose texts under this view that read at less than 3:1 on what is drawn around them: its
 * window is drawn (under native graphics) and each text's box is searched for its strongest pixel.
 */
fun View.composeUnreadable(): List<String>
{
    val bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888).also { rootView.draw(Canvas(it)) }
    return composeNodes().mapNotNull { node ->
        val text = node.texts().joinToString().takeIf { it.isNotBlank() } ?: return@mapNotNull null
        val box = node.boundsInWindow
        val pixels = (maxOf(0, box.top.toInt()) until minOf(bitmap.height, box.bottom.toInt())).flatMap { y ->
            (maxOf(0, box.left.toInt()) until minOf(bitmap.width, box.right.toInt())).map { x -> bitmap.getPixel(x, y) } }
        val ground = pixels.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key ?: return@mapNotNull null
        text.takeIf { pixels.maxOf { ColorUtils.calculateContrast(ColorUtils.compositeColors(it, ground), ground or 0xFF000000.toInt()) } < 3.0 }
    }
}
