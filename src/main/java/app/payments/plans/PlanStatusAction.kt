/*
 * When the current user has a pending purchase of the fragment's bundle, this action swaps the
 * fragment's hero for a membership status component showing "in progress", then marks whatever
 * hero is current as idle. Clicks on that status are routed to PlanClickConsumer with this plan.
 * Index 0 wires the consumer with index 1, and any other index wires it with index 2.
 */
package app.payments.plans

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceComponent
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceModel
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import java.io.Serializable

/**
 * Replaces the hero component with an in-progress membership status when the
 * current user has a pending purchase of the bundle, then marks the hero idle.
 */
class PlanStatusAction(
  @JvmField
  val fragment: BaseAboutPlanFragment,
  @JvmField
  val plan: PlanData,
  @JvmField
  val index: Int,
) : MNAction, Serializable {

  @Throws(Throwable::class)
  override fun runThrows() {
    when (index) {
      0 -> {
        // The pending check runs each time the action runs; with no pending purchase the existing
        // hero is kept and only marked idle below.
        if (User.current().hasPendingBundle(fragment.bundle.id)) {
          run {
            val changed = MembershipStatusAtAGlanceModel()
            changed.statusText = MNString.fromStringRes(R.string.in_progress)
            changed.setOnClickHandler(PlanClickConsumer(fragment, plan, 1)::accept)

            val hero = MembershipStatusAtAGlanceComponent(changed)
            // The old hero is passed before the field is reassigned; reversing these two steps
            // would hand the new hero in as both arguments.
            fragment.replaceHeroComponent(fragment.heroComponent, hero)
            fragment.heroComponent = hero
          }
        }
        // This runs after any swap, so it idles the new status hero if one was installed,
        // otherwise the previous hero.
        fragment.heroComponent.model.markIdle()
      }
      else -> {
        if (User.current().hasPendingBundle(fragment.bundle.id)) {
          run {
            val changed = MembershipStatusAtAGlanceModel()
            changed.statusText = MNString.fromStringRes(R.string.in_progress)
            changed.setOnClickHandler(PlanClickConsumer(fragment, plan, 2)::accept)

            val hero = MembershipStatusAtAGlanceComponent(changed)
            fragment.replaceHeroComponent(fragment.heroComponent, hero)
            fragment.heroComponent = hero
          }
        }
        fragment.heroComponent.model.markIdle()
      }
    }
  }
}
