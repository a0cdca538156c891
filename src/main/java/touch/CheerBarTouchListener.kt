package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.syrino.android.features.detail.components.LegacyCheerBarComponent

/**
 * Touch listener of the cheer bar's pager (selector 6): a touch that starts on the pager keeps the
 * list around it from taking the gesture over, so a sideways swipe pages the cheers. The touch
 * itself goes on to the pager.
 */
class CheerBarTouchListener(val component: LegacyCheerBarComponent, val selector: Int) : View.OnTouchListener
{
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean
    {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) v.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
