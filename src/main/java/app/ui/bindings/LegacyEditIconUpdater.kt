/*
 * Every call reads the component's current model, so it can be rerun after any model change. Types
 * 0 and 1 share update, type 2 pushes the model badge to the floating badge, and any other type
 * rebuilds the remaining-character counter.
 */
package app.ui.bindings

import android.widget.ImageView

import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView

import kotlin.Unit

/** Refreshes an icon, badge or input limit counter of a [LegacyEditComponent]; [type] selects which. */
internal class LegacyEditIconUpdater(private val component: LegacyEditComponent, private val type: Int) :
    Function1<Any?, Unit> {

    private fun update(imageView: ImageView) {
        // Code 0 sets the left icon; code 1, and any other code reaching here, sets the right
        // icon.
        when (type) {
            0 -> component.leftIcon.setImageResource(component.model.leftIconResId)
            else -> component.rightIcon.setImageResource(component.model.rightIconResId)
        }
    }

    override fun invoke(p1: Any?): Unit {
        when (type) {
            0 -> {
                val imageView = p1 as ImageView
                update(imageView)
            }

            1 -> {
                val rightIconButton = p1 as ImageView
                update(rightIconButton)
            }

            2 -> {
                val badgeView = p1 as BadgeView
                component.badgeFloat.setBadgeModel(component.model.badge)
            }

            else -> {
                val textView = p1 as CustomTextView
                val currentLength = component.inputEditText.length()
                // Example: with a limit of 100, 95 characters leave 5, and 5 / 100 = 0.05 is at
                // most 0.1, so the counter turns color_17. With 80 characters, 20 / 100 = 0.2
                // keeps the theme color.
                val remaining = component.model.inputLimit - currentLength
                component.inputLimit.setText(remaining.toString())
                // Highlight the counter once 10% or less of the limit is left.
                val isLow = remaining >= 0 && remaining.toFloat() / component.model.inputLimit <= 0.1f
                val text = component.inputLimit

                if (isLow) {
                    text.setTextColorRes(R.color.color_17)
                } else {
                    val resTrue = R.color.grey_5
                    val resFalse = R.color.semantic_placeholder
                    val colorRes: Int = ifDarkLight(resTrue, resFalse)
                    text.setTextColorRes(colorRes)
                }
            }
        }
    }
}
