package com.syrino.android.features.live

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.GlobalLiveItemModel
import com.syrino.android.features.live.views.ui.LiveVideoView
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A screen showing one component, as the live strip and the live room show theirs. */
class ComponentScreen : FullComponentFragment() {
    var component: BaseComponent<*, *>? = null

    override fun onSetupComponents() = addBodyComponent(component!!)
}

/** Job 4: the card of a live space in the global live strip. */
@RunWith(RobolectricTestRunner::class)
class GlobalLiveItemTest : LiveTestSupport() {
    @Test
    fun cardCollapsesExpandsMutesAndCountsMembers() {
        val liveSpace = LiveSpace(50, "Morning AMA")
        val model = GlobalLiveItemModel(liveSpace)
        val screen = ComponentScreen().apply { component = GlobalLiveItemComponent(model) }
        screen.show()
        idle()
        val card = screen.component!!.rootView
        fun view(id: Int) = card.findViewById<View>(id)
        val video = view(R.id.live_video) as LiveVideoView
        assertEquals(View.VISIBLE, video.visibility)
        assertEquals(View.GONE, view(R.id.collapsed_layout).visibility)
        assertTrue(video.mute)

        liveSpace.participantCount = 1234
        waitFor { (view(R.id.collapsed_live_presence) as TextView).text == "1.2K" }
        assertEquals("1.2K", (view(R.id.expanded_live_presence) as TextView).text)

        view(R.id.expanded_chevron_button).performClick()
        idle()
        assertTrue(model.isCollapsed)
        assertEquals(View.VISIBLE, view(R.id.collapsed_layout).visibility)
        assertEquals(View.GONE, video.visibility)

        view(R.id.collapsed_unmute_circle).performClick()
        idle()
        assertFalse(video.mute)
        view(R.id.collapsed_mute_circle).performClick()
        idle()
        assertTrue(video.mute)

        // A tap on the card opens it up again; the close button takes it away.
        card.performClick()
        idle()
        assertEquals(View.VISIBLE, video.visibility)
        view(R.id.expanded_close_button).performClick()
        idle()
        assertEquals(View.GONE, card.visibility)
    }
}
