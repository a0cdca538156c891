/*
 * Routes one event to a LegacyEditComponent by type code. Type 0 and any code above 2 copy the
 * model text into the edit field, type 1 configures the field from the model, and type 2 handles
 * an edited Editable. The text path updates the floating label, right icon, pattern and mask state
 * and the limit counter, then stores the text in the model and notifies the text callback. It both
 * reads and sets the component's isUpdatingText and isFloatLabelShown flags.
 */
package app.ui.bindings

import android.text.Editable
import android.text.InputFilter

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.utils.AnimationHelper
import com.redmadrobot.inputmask.model.CaretString

import java.io.Serializable

/** Applies model and text changes to a [LegacyEditComponent]; [type] selects the action. */
internal class LegacyEditModelConsumer(
    private val component: LegacyEditComponent,
    private val type: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        when (type) {
            0 -> {
                // Unlike the fallback branch, this one also moves the cursor to the end of the
                // restored text.
                t as LegacyEditModel
                component.inputEditText.setText(t.inputText)
                component.inputEditText.setCursorToEnd()
            }

            1 -> {
                t as LegacyEditModel
                component.inputEditText.setInputType(component.inputType)
                component.inputEditText.setImeOptions(component.imeOptions)
                val editTextInputField = component.inputEditText
                // Without a limit the filter array is emptied, which removes every earlier filter,
                // not only a length filter.
                if (t.hasInputLimit) {
                    editTextInputField.setFilters(
                        arrayOf(InputFilter.LengthFilter(t.inputLimit))
                    )
                } else {
                    editTextInputField.setFilters(arrayOf())
                }
                editTextInputField.setTextIsSelectable(t.isEnabled)
                editTextInputField.setFocusable(t.isEnabled)
            }

            2 -> {
                t as Editable
                // Returns at once while the mask rewrite below replaces the text, so that
                // self-made change does not rerun this branch.
                if (component.isUpdatingText) return
                if (component.inputEditText.isBlank()) {
                    if (!component.rootView.isInEditMode) {
                        // The isFloatLabelShown flag limits the fades to switches between blank
                        // and non-blank text, so typing more characters does not replay them.
                        if (component.isFloatLabelShown) {
                            AnimationHelper.fadeIn(component.hintText)
                            if (!component.hasPersistentFloatLayout()) {
                                AnimationHelper.fadeOut(component.floatLayout)
                            }
                            component.isFloatLabelShown = false
                        }
                    }
                } else if (!component.isFloatLabelShown) {
                    AnimationHelper.fadeOut(1L, component.hintText)
                    if (!component.hasPersistentFloatLayout()) {
                        AnimationHelper.fadeIn(component.floatLayout)
                    } else {
                        component.floatLayout.visible()
                    }
                    component.isFloatLabelShown = true
                }
                // The right icon hides only when it serves as a clear button and there is nothing
                // to clear.
                val hideRightIcon = component.model.hasClearButton && component.inputEditText.isBlank()
                val imageViewRightIcon = component.rightIcon
                imageViewRightIcon.visible(!hideRightIcon)
                var trimmedText: String = if (component.trimInput) {
                    component.inputEditText.getTrimmedText()
                } else {
                    component.inputEditText.getText().toString()
                }
                if (component.model.hasPattern) {
                    component.isPatternMatched = component.model.isPatternMatch(trimmedText)
                }
                var mask = component.inputMask
                // The mask runs with the caret at the end of the text. Its result gives the
                // formatted text, the extracted value without mask characters, and whether the
                // mask is complete; useFormattedText picks which of the first two is stored and
                // reported.
                if (mask != null && component.model.hasInputMask) {
                    val result = mask.apply(
                        CaretString(trimmedText, trimmedText.length),
                        false
                    )
                    val caretString = result.component1()
                    val formattedText = caretString.string
                    val finalString = result.component2()
                    val complete = result.component4()
                    trimmedText = if (component.useFormattedText) formattedText else finalString

                    // Rewrite the field with the masked text without handling this change again.
                    component.isUpdatingText = true
                    t.clear()
                    t.append(formattedText)
                    component.isUpdatingText = false
                    component.isMaskComplete = complete
                }
                val layoutInputLimit = component.inputLimit
                // Type 3 on LegacyEditIconUpdater reaches its counter branch, which recomputes the
                // remaining count and its color.
                layoutInputLimit.toggleVisibilityWithAction(
                    component.model.showInputLimit,
                    LegacyEditIconUpdater(component, 3)
                )
                component.model.inputText = MNString.fromString(trimmedText)
                // The model text is updated even while events are suspended; only the callback is
                // held back.
                if (!component.model.areEventsSuspended()) {
                    MNCallback.safeInvoke(
                        component.textChangedCallback,
                        component,
                        component.model.inputText.get(component)
                    )
                }
            }

            else -> (t as LegacyEditModel).inputText.let { component.inputEditText.setText(it) }
        }
    }
}
