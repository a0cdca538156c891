/*
 * Forwards one result to a wrapped consumer, with the mode choosing the cast and any extra step.
 * Modes 0 and 1 handle button models, modes 2 through 16 handle CommandError failures or a boolean
 * string, and modes 17 through 28 and every other value pass title gutter models on. Modes that
 * use callback!! throw NullPointerException when no callback was given, while mode 13 skips the
 * call instead.
 */
package app.dispatch2

import buttons.ButtonIdleConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import helpers.ArgumentsMapHelper
import timber.log.Timber

class ResultHandler(
    private val mode: Int = 0,
    private val callback: MNConsumer<Any?>? = null,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 marks the button busy and hands the callback a ButtonIdleConsumer
                // wrapping it, not the button itself.
                val model = obj as LegacyButtonModel
                model.markBusy()
                callback!!.accept(ButtonIdleConsumer(model, mode = 1))
            }
            1 -> callback!!.accept(obj as ButtonModel)
            2 -> MNCallback.safeInvoke(callback, obj as CommandError)
            3 -> callback!!.accept(obj as ListData<*>)
            // Modes 4 to 11 make the same call, giving ArgumentsMapHelper.checkedAccept the
            // callback, the key "$onFailure", the error and an "error" pair; obj must be a
            // non-null CommandError or the cast throws.
            4 -> ArgumentsMapHelper.checkedAccept(callback, "\$onFailure", obj as CommandError, "error", obj)
            5 -> ArgumentsMapHelper.checkedAccept(callback, "\$onFailure", obj as CommandError, "error", obj)
            6 -> ArgumentsMapHelper.checkedAccept(callback, "\$onFailure", obj as CommandError, "error", obj)
            7 -> ArgumentsMapHelper.checkedAccept(callback, "\$onFailure", obj as CommandError, "error", obj)
            8 -> ArgumentsMapHelper.checkedAccept(callback, "\$onFailure", obj as CommandError, "error", obj)
            9 -> ArgumentsMapHelper.checkedAccept(callback, "\$onFailure", obj as CommandError, "error", obj)
            10 -> ArgumentsMapHelper.checkedAccept(callback, "\$onFailure", obj as CommandError, "error", obj)
            11 -> ArgumentsMapHelper.checkedAccept(callback, "\$onFailure", obj as CommandError, "error", obj)
            // The error dialog is shown before the callback is invoked, and a null or
            // non-CommandError obj throws at the cast.
            12 -> obj.also { e ->
                DialogUtil.showError(e as CommandError)
                callback!!.accept(e as CommandError)
            }
            13 -> callback?.accept(obj as CommandError)
            // String.toBoolean is true only for "true" in any letter case: "TRUE" gives true,
            // "yes" gives false, and null gives false through the == true check.
            14 -> MNCallback.safeInvoke(callback, (obj as String?)?.toBoolean() == true)
            // Logs the failure's message before forwarding the same error.
            15 -> obj.also { e ->
                Timber.e("Could not perform Welcome Checklist fetch: ${(e as CommandError).message}")
                callback!!.accept(e)
            }
            // Closes the loading dialog before forwarding; unlike the other error modes, the cast
            // here lets a null error through.
            16 -> obj.also { e ->
                LoadingDialog.close()
                callback!!.accept(e as CommandError?)
            }
            17 -> MNCallback.safeInvoke(callback, obj as ButtonGutterModel)
            18 -> MNCallback.safeInvoke(callback, obj as ButtonGutterModel)
            19 -> MNCallback.safeInvoke(callback, obj as TextGutterModel)
            20 -> MNCallback.safeInvoke(callback, obj as AvatarGutterModel)
            21 -> MNCallback.safeInvoke(callback, obj as TextGutterModel)
            22 -> MNCallback.safeInvoke(callback, obj as PersonGutterModel)
            23 -> MNCallback.safeInvoke(callback, obj as IconGutterModel)
            24 -> MNCallback.safeInvoke(callback, obj as IconGutterModel)
            25 -> MNCallback.safeInvoke(callback, obj as IconGutterModel)
            26 -> MNCallback.safeInvoke(callback, obj as IconGutterModel)
            27 -> MNCallback.safeInvoke(callback, obj as TextGutterModel)
            // After mode 28, every remaining value, including negatives, takes the else branch and
            // expects a BadgeGutterModel.
            28 -> MNCallback.safeInvoke(callback, obj as IconGutterModel)
            else -> MNCallback.safeInvoke(callback, obj as BadgeGutterModel)
        }
    }
}
