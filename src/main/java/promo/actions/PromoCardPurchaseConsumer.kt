/*
 * Handles join-flow results that need the card component: a fetched bundle starts payment, and an
 * answered invite request records a pending request on the card's space. The private constructor's
 * step is set only by which public constructor is used, and the two are told apart by argument
 * order. Passing the component first gives step 0, and passing the join action first gives step 1.
 */
package promo.actions

import androidx.lifecycle.lifecycleScope
import chat.ContinueConversationAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.features.payments.PaymentController
import java.io.Serializable

class PromoCardPurchaseConsumer private constructor(
    val step: Int,
    val onComplete: MNAction,
    val component: PromoCardComponent
) : MNConsumer<Any?>, Serializable {

    constructor(component: PromoCardComponent, onComplete: PromoCardJoinAction) : this(
        0,
        onComplete,
        component
    )

    constructor(onComplete: PromoCardJoinAction, component: PromoCardComponent) : this(
        1,
        onComplete,
        component
    )

    override fun acceptThrows(o: Any?) {

        when (step) {

            0 -> {
                val bundleData = o as BundleData

                // The card is marked busy before payment begins; onComplete is not run here, but
                // is passed wrapped as onProcessingComplete, and the bundle's default plan is the
                // one offered.
                component.model.markBusy()
                PaymentController.beginPaymentFlow(
                    component,
                    coroutineScope = component.lifecycleScope,
                    onProcessingComplete = ContinueConversationAction(17, onComplete),
                    bundle = bundleData,
                    plan = bundleData.defaultPlan,
                )

            }
            else -> {
                val requestData = o as SpaceRequestData
                // onComplete runs first; with the join flow's step-4 action that marks the model
                // idle and dirty, and the markDirty below marks it dirty again once the pending
                // flag is set.
                onComplete.run()
                (component.model as PromoCardModel).flexSpace.hasPendingInviteRequest =
                    true
                (component.model as PromoCardModel).onInviteRequested()
                component.model.markDirty()
            }
        }
    }
}
