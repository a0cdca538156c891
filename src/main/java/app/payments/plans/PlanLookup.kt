package app.payments.plans

import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Returns the first plan of the fragment's bundle for index 0, otherwise the
 * second plan.
 */
class PlanLookup(
  @JvmField
  val fragment: BaseAboutPlanFragment,
  @JvmField
  val index: Int,
) : Function0<PlanData>, Lambda<PlanData>(0) {

  override fun invoke(): PlanData {
    return when (index) {
      // Any index other than 0, negative values included, falls through to the second plan.
      0 -> fragment.bundle.getFirstPlan()
      else -> fragment.bundle.getSecondPlan()
    }
  }
}
