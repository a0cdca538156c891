/*
 * Handles clicks on a LegacyEditComponent: code 0 forwards an error click to the component's
 * callback, and any other code clears the input text.
 */
package app.ui.bindings

import android.view.View

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.ui.components.LegacyEditComponent

internal class LegacyEditClickListener(private val component: LegacyEditComponent, private val type: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // Fires only while the model is enabled and shows error text.
                if (component.model.isEnabled && component.model.hasErrorText) {
                    MNCallback.safeInvoke(component.errorClickCallback, component)
                }
            }

            else -> component.inputEditText.clear()
        }
    }
}
