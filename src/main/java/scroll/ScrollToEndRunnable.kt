package scroll

import com.syrino.android.features.feed.screens.PostDetailFragment

/** Scrolls a post's screen to [position] (mode 6: the comment list's last row). */
class ScrollToEndRunnable(private val fragment: PostDetailFragment, private val position: Int, mode: Int) : Runnable
{
    override fun run() = fragment.smoothScrollToPosition(position)
}
