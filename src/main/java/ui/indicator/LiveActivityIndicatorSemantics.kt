/*
 * Writes a live activity indicator's background, text and icon colors, the badge's right icon
 * resource id and a fixed test tag into a Compose semantics receiver. Each invoke sets all five
 * properties in turn, replacing any values the receiver already had.
 */
package ui.indicator

import androidx.annotation.ColorInt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.semantics.setSemanticBackgroundColor
import com.syrino.android.ui.components.semantics.setSemanticIconColor
import com.syrino.android.ui.components.semantics.setSemanticIconId
import com.syrino.android.ui.components.semantics.setSemanticTextColor

class LiveActivityIndicatorSemantics(
    @ColorInt val backgroundColor: Int,
    @ColorInt val textColor: Int,
    val badgeModel: BadgeModel,
    @ColorInt val iconColor: Int,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.setSemanticBackgroundColor(backgroundColor)
        receiver.setSemanticTextColor(textColor)
        receiver.setSemanticIconId(badgeModel.rightIconResId)
        receiver.setSemanticIconColor(iconColor)
        // The tag is a constant string, so every indicator built this way carries the same test
        // tag.
        receiver.testTag = "Live Activity Indicator"
    }
}
