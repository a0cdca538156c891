/*
 * Routes a footer click to one handler signal chosen by index: 0 signals back, 1 signals action,
 * and any other index, including negatives, signals next.
 */
package app.onboarding.components

import android.view.View
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent

class FooterClickListener(
  private val footer: InternalOnboardingFooterComponent,
  private val index: Int,
) : View.OnClickListener {
  override fun onClick(view: View) {
    when(index) {
      0 -> footer.handler.signalBackButtonClicked()
      1 -> footer.handler.signalActionButtonClicked()
      else -> footer.handler.signalNextButtonClicked()
    }
  }
}
