/*
 * Starts a bundle cancellation from a button tap through NetworkPresenter.cancelBundle, passing
 * the fragment, the bundle id, a PurchaseBundleAction and a SwitchConsumer. Mode 0 expects a
 * LegacyButtonModel and marks it busy first, while any other mode expects a ButtonModel. Each
 * branch builds one reset object from the button and gives that same object to both callbacks.
 */
package app.dispatch2

import app.avatar.ButtonReleaseAction
import app.callbacks2.SwitchConsumer
import buttons.ButtonIdleConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

class BundleCancelConsumer(
    private val fragment: SettingsCancelFragment,
    private val bundle: PurchasedBundleData,
    private val mode: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) {
        when (mode) {
            0 -> {
                // A wrong argument type throws ClassCastException here, before any network call is
                // made.
                val model = obj as LegacyButtonModel
                model.markBusy()
                val resetModel = ButtonIdleConsumer(model, mode = 2)
                NetworkPresenter.cancelBundle(
                    fragment,
                    bundle.id,
                    PurchaseBundleAction(bundle, fragment, resetModel, 0),
                    SwitchConsumer(caseId = 10, resetModel),
                )
            }
            else -> {
                // Unlike mode 0, this branch does not mark the button busy before the request.
                val model = obj as ButtonModel
                val resetModel = ButtonReleaseAction(model, mode = 3)
                NetworkPresenter.cancelBundle(
                    fragment,
                    bundle.id,
                    PurchaseBundleAction(bundle, fragment, resetModel, 0),
                    SwitchConsumer(caseId = 10, resetModel),
                )
            }
        }
    }
}
