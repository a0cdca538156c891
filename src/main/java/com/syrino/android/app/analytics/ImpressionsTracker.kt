package com.syrino.android.app.analytics

import android.view.View
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.data.json.PromptData

/** Records each advertisement prompt once, when its card first shows at least half on screen. */
class ImpressionsTracker private constructor()
{
    private val seen = HashSet<Long>()

    /**
     * A card comes in from the right while scrolling forward and from the left while scrolling
     * back, so the part on screen is measured from that edge.
     */
    fun setImpressionForAdvertisementPrompt(prompt: PromptData, card: View, scrollingBackward: Boolean, screenWidth: Int)
    {
        val shown = if (scrollingBackward) card.right else screenWidth - card.left
        if (shown * 2 >= card.width && seen.add(prompt.id))
            Analytics.logEvent(EventLogBody("advertisement prompt impression", "view", "advertisement_prompt", prompt.id.toString()))
    }

    companion object
    {
        private val instance = ImpressionsTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
