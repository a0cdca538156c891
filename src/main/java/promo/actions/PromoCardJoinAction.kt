/*
 * Drives a promo card's join button, with the step choosing what a run does. Step 0 reads the
 * space's flags and then prompts sign-in, acts directly, shows the about screen, fetches a bundle
 * to buy or requests an invite. Every route past the early checks is handed the same follow-up, a
 * step-4 instance that marks the card idle and dirty. Steps 1 to 3 put a spinner on the left
 * button and show the about screen, join the space, and take the spinner away again. Results come
 * back through the package's step-keyed consumer classes.
 */
package promo.actions

import chat.ContinueConversationAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.fragments.FragmentCallbackConsumer
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable

/**
 * step selects the branch of runThrows: 0 to 3 have their own branches, and any other value, such
 * as the 4 built below, resets the model.
 */
class PromoCardJoinAction(
    val component: PromoCardComponent,
    val step: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (step) {

        0 -> {
                // A token-gated plan only gets a warning and returns before the busy check, so the
                // card is never marked busy on this path.
                if (component.model.flexSpace.suggestedPlan.isTokenGated) {
                    ToastUtil.showWarning(MNString.fromStringRes(R.string.plan_not_available_on_this_platform))
                    return
                }

                // While the card is busy a tap does nothing, and markBusy comes before any
                // dispatch because only the step-4 follow-up clears it.
                if (component.model.isBusy) return
                component.model.markBusy()

                // One instance is shared by every branch below; 4 matches none of 0 to 3, so
                // running it lands in the else branch.
                val nextAction = PromoCardJoinAction(
                    component,
                    step = 4
                )

                // Conditions are tried in this order and the first true one wins; for example, a
                // paid space the user is already a member of goes to performAction and never
                // reaches the purchase branches.
                when {
                    component.needsInviteFlow()   -> component.showSignInPrompt(nextAction)
                    component.model.flexSpace.isMember -> component.performAction(nextAction)
                    component.model.flexSpace.isPublic -> component.showSignInPrompt(nextAction)
                    component.model.flexSpace.isPaid -> {
                        // Purchase is offered when the platform allows digital plans or the
                        // suggested plan is not paid; otherwise a paid plan falls to the about
                        // screen with the flag false.
                        if (Network.intermediate(true).canPurchaseDigitalPlans() || !component.model.flexSpace.suggestedPlan.isPaid) {
                            when {
                                // A suggested plan of multiple bundle type shows the about screen
                                // with completion steps 3 and 4. Otherwise the single bundle is
                                // fetched by id, and the component-first constructor gives
                                // PromoCardPurchaseConsumer step 0, which starts payment.
                                component.model.flexSpace.isSuggestedPlanBundleTypeMultiple -> component.model.flexSpace.showSpaceAbout(
                                    ContinueConversationAction(16, nextAction),
                                    PromoCardCompletionConsumer(
                                        step = 3,
                                        onComplete = nextAction
                                    ),
                                    PromoCardCompletionConsumer(
                                        step = 4,
                                        onComplete = nextAction
                                    ),
                                    true
                                )
                                else -> {
                                    NetworkPresenter.getBundle(
                                        component,
                                        component.model.flexSpace.suggestedPlan.bundleId,
                                        purchaseConsumer = PromoCardPurchaseConsumer(
                                            component,
                                            nextAction
                                        ),
                                        completion = PromoCardCompletionConsumer(
                                            step = 5,
                                            onComplete = nextAction
                                        )
                                    )
                                }
                            }
                        }
                        else {
                            // This about screen uses completion steps 1 and 2, the counterparts of
                            // 3 and 4 above.
                            component.model.flexSpace
                                .showSpaceAbout(
                                    ContinueConversationAction(15, nextAction),
                                    PromoCardCompletionConsumer(
                                        step = 1,
                                        onComplete = nextAction
                                    ),
                                    PromoCardCompletionConsumer(
                                        step = 2,
                                        onComplete = nextAction
                                    ),
                                    false
                                )
                        }
                    }

                    else -> {
                        // A space matching none of the conditions above gets an invite request;
                        // the action-first constructor gives PromoCardPurchaseConsumer step 1,
                        // which records the pending request.
                        NetworkPresenter.requestInviteForSpace(
                            component,
                            component.model.flexSpace.id,
                            PromoCardPurchaseConsumer(
                                nextAction,
                                component
                            ),
                            PromoCardCompletionConsumer(
                                step = 6,
                                onComplete = nextAction
                            )
                        )
                    }
                }
            }

            1 -> {
                // The step-3 action below hides the spinner again, and PromoCardResultConsumer
                // step 1 hides it when handed an error.
                component.views().leftButton.showSpinner()
                component.model.flexSpace
                    .showSpaceAbout(
                        PromoCardJoinAction(
                            step = 3,
                            component = component
                        ),
                        PromoCardResultConsumer(
                            component,
                            step = 1
                        ),
                        PromoCardResultConsumer(
                            component,
                            step = 2
                        ),
                        false
                    )
            }
            // On success, PromoCardResultConsumer step 0 updates the current user and navigates
            // into the joined space.
            2 -> NetworkPresenter.joinFlexSpace(
                component,
                component.model.flexSpace.id,
                PromoCardResultConsumer(component, step = 0),
                FragmentCallbackConsumer(9)
            )
            3 -> component.views().leftButton.showSpinner(false)
            else -> {
                // markIdle undoes the markBusy from step 0, and markDirty flags the model after
                // the flow ends.
                val model = component.model as PromoCardModel
                model.markIdle()
                model.markDirty()
            }
        }
    }
}
