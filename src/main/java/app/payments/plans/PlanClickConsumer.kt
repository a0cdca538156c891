package app.payments.plans

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceModel
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

/**
 * Consumes the plan click event, delegating the actual buy button onClick logic
 * to the fragment while showing a "plan not available" toast for token-gated
 * plans on the buy button (index 0). Other indexes handle clicks on the
 * membership status component.
 */
class PlanClickConsumer(
  @JvmField
  val fragment: BaseAboutPlanFragment,
  @JvmField
  val plan: PlanData,
  @JvmField
  val index: Int,
) : MNConsumer<Any?>, Serializable {

  /**
   * Argument order is reversed from the primary constructor and the index is fixed at 0, the buy
   * button path.
   */
  constructor(plan: PlanData, fragment: BaseAboutPlanFragment) : this(fragment, plan, 0)

  @Throws(Throwable::class)
  override fun acceptThrows(obj: Any?) {
    when (index) {
      0 -> {
        val buyButton = obj as LegacyButtonModel
        // Token-gated plans never reach onBuyButtonClicked from this index; the user only sees a
        // warning.
        if (plan.isTokenGated()) {
          ToastUtil.showWarning(MNString.fromStringRes(R.string.plan_not_available_on_this_platform))
        } else {
          fragment.onBuyButtonClicked(buyButton, plan)
        }
      }
      1 -> {
        val status = obj as MembershipStatusAtAGlanceModel
        // Indexes 1 and 2 act the same; they differ only in which PlanStatusAction branch created
        // them.
        fragment.onBuyButtonClicked(status, plan)
      }
      else -> {
        val status = obj as MembershipStatusAtAGlanceModel
        fragment.onBuyButtonClicked(status, plan)
      }
    }
  }
}
