/*
 * Writes a promo card's text into its views as a one-argument function, with the step choosing the
 * target: 0 the title, 1 the subtitle, 2 the left button, and any other value, negatives included,
 * the right button.
 */
package promo.actions

import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.ui.views.ButtonView
import com.syrino.android.ui.views.CustomTextView
import kotlin.jvm.internal.Lambda

class PromoCardViewUpdater(
    val component: PromoCardComponent,
    val step: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * Called directly, any step but 0 sets the subtitle.
     */
    fun updateText(view: CustomTextView) {
        when (step) {
            0 -> component.views().titleText.setText(component.model.flexSpace.name)
            else -> component.views().subtitleText.setText(component.model.flexSpace.subtitle)
        }
    }

    fun updateButton(view: ButtonView) {
        when (step) {
            2 -> component.views().leftButton.setText(component.model.leftButtonText)
            else -> component.views().rightButton.setText(component.model.rightButtonText)
        }
    }

    /**
     * The argument is cast by step before dispatch, so steps 0 and 1 need a CustomTextView and all
     * others a ButtonView; for example, step 5 reaches updateButton and sets the right button's
     * text.
     */
    override fun invoke(p1: Any?) {
        when (step) {
            0 -> updateText(p1 as CustomTextView)
            1 -> updateText(p1 as CustomTextView)
            2 -> updateButton(p1 as ButtonView)
            else -> updateButton(p1 as ButtonView)
        }
    }
}
