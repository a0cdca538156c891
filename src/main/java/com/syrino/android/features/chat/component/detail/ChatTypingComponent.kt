/*
 * Shows a typing line whose name [update] sets for each typing notice. Each call stamps its time
 * in [lastUpdate] and schedules a hide, and a timer only hides the line if its stamp is still the
 * latest.
 */
package com.syrino.android.features.chat.component.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * "Ada is typing…" over the composer. Each typing notice shows it again; it goes away when no
 * notice came for [TIMEOUT_MILLIS].
 */
class ChatTypingComponent(model: ChatTypingModel) : BaseComponent<ChatTypingComponent, ChatTypingModel>(model)
{
    private lateinit var line: TextView
    /**
     * Wall-clock time in milliseconds of the latest [update]; 0 before any.
     */
    private var lastUpdate = 0L

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = TextView(parent.context).also { line = it; it.setTextColor(MNColor.chatPageTextColor.get(parent.context)) }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        // The typing_template string is filled with the model's typingName.
        line.text = resolveString(R.string.typing_template, model.typingName)
    }

    fun update(event: TypingEventData)
    {
        val at = System.currentTimeMillis()
        lastUpdate = at
        model.typingName = event.user.name
        // This shows the row again if a timeout hid it, and marks the model dirty for the new
        // name.
        model.toggleGone(false).markDirty()
        // Example: notices at 1000 and 20000 ms. The first timer fires at 31000, sees 20000 ≠
        // 1000, and does nothing; the second hides the line at 50000.
        AppUtil.runAfterDelay(TIMEOUT_MILLIS) { if (lastUpdate == at) model.gone() }
    }

    companion object
    {
        const val TIMEOUT_MILLIS = 30_000L
    }
}
