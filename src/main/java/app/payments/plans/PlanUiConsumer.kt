package app.payments.plans

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import java.io.Serializable

/**
 * Handles button clicks, errors and plan selection for BaseAboutPlanFragment.
 *
 * By index:
 *   0: buy button gutter clicked - buys the selected plan with the buy button's model
 *   1: buy button clicked - buys the right plan
 *   2, 3: command failed - marks the hero component idle
 *   4: buy button clicked - buys the left plan
 *   5: plan selected - stores it as the fragment's selected plan
 *   other: secondary action clicked
 */
class PlanUiConsumer(
  @JvmField
  val fragment: BaseAboutPlanFragment,
  @JvmField
  val index: Int,
) : MNConsumer<Any?>, Serializable {

  /**
   * Each branch casts obj to the type its index expects; a mismatched payload throws
   * ClassCastException before any fragment state changes.
   */
  @Throws(Throwable::class)
  override fun acceptThrows(obj: Any?) {
    when (index) {
      0 -> {
        val ggButton = obj as ButtonGutterModel
        val buyButton = fragment.buyButton.model
        // The gutter model is ignored; the purchase uses the fragment's own buy button model and
        // whichever plan is currently selected.
        fragment.onBuyButtonClicked(buyButton, fragment.selectedPlan)
      }
      1 -> {
        val rightButton = obj as LegacyButtonModel
        // Index 1 pairs its button with rightPlan, and index 4 pairs its button with leftPlan;
        // swapping indexes swaps the plan bought.
        fragment.onBuyButtonClicked(rightButton, fragment.rightPlan)
      }
      2 -> {
        val comming = obj as CommandError
        fragment.heroComponent.model.markIdle()
      }
      3 -> {
        val msg = obj as CommandError
        fragment.heroComponent.model.markIdle()
      }
      4 -> {
        val leftButton = obj as LegacyButtonModel
        fragment.onBuyButtonClicked(leftButton, fragment.leftPlan)
      }
      5 -> {
        val selectedPlan = obj as PlanData
        // Later index 0 clicks read this value, so a gutter buy uses the most recent selection.
        fragment.selectedPlan = selectedPlan
      }
      else -> {
        val advancedButton = obj as LegacyButtonModel
        fragment.onSecondaryActionClicked()
      }
    }
  }
}
