/*
 * Writes one title from the header model into a text view, chosen by index: 0 sets the super
 * title, 1 the subtitle, and any other index the secondary title.
 */
package app.onboarding.components

import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderComponent
import com.syrino.android.ui.views.CustomTextView

class HeaderTextBinder(
  private val component: InternalOnboardingHeaderComponent,
  private val index: Int,
) : (CustomTextView) -> Unit {
  override fun invoke(field: CustomTextView) {
    when (index) {
      0 -> field.text = component.model.superTitle
      1 -> field.text = component.model.subTitle
      else -> field.text = component.model.secondaryTitle
    }
  }
}
