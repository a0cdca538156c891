/*
 * Adapts one result or error value for a single stored consumer: the integer kind picks the type
 * the input is cast to and what is passed on. Some kinds forward the input unchanged, some unwrap
 * a list's items, and several turn a CommandError into a fallback value (an empty list, an empty
 * CustomerData or false) after logging, so the consumer never sees the error. Kind 28 and every
 * unlisted kind hand the consumer and the input to SearchResults. Input of the wrong type for the
 * kind throws ClassCastException out of acceptThrows.
 */
package app.callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.features.search.SearchResults
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable
import java.util.ArrayList

/**
 * Consumer that forwards results or errors to [callback], chosen by [kind].
 */
class ErrorCallback(
    val kind: Int,
    val callback: MNConsumer<Any?>,
) : MNConsumer<Any?>, Serializable {

    /**
     * A null input also fails in every branch, because each cast is to a non-null type.
     */
    @Throws(Throwable::class)
    override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> {
                // Kinds 0 to 4 and 20 behave the same: the error object itself goes to the
                // consumer.
                o as CommandError
                callback.accept(o)
            }
            1 -> {
                o as CommandError
                callback.accept(o)
            }
            2 -> {
                o as CommandError
                callback.accept(o)
            }
            3 -> {
                o as CommandError
                callback.accept(o)
            }
            4 -> {
                o as CommandError
                callback.accept(o)
            }
            5 -> {
                // Kinds 5, 14 and 17 pass only the list's items and drop the ListData wrapper;
                // kind 19, by contrast, passes the wrapper itself.
                o as ListData<*>
                callback.accept(o.items)
            }
            6 -> {
                o as CommandError
                // Kinds 6, 15, 16 and 18 swallow the error: after a warning the consumer gets a
                // new empty ArrayList, so a failure looks the same as an empty result.
                Timber.w("Could not obtain bundle list: %s", o.message)
                callback.accept(ArrayList<Any>())
            }
            7 -> {
                o as CommandError
                Timber.d("Unable to retrieve customer data, returning empty instead: %s", o.message)
                // This kind and kinds 8, 10, 11 and 21 to 27 deliver through MNCallback.safeInvoke
                // instead of calling accept directly.
                MNCallback.safeInvoke(callback, CustomerData())
            }
            8 -> {
                o as CommandError
                Timber.e("Could not refresh user data: %s", o.message)
                // The consumer receives false rather than the error, so it learns only that the
                // refresh did not succeed.
                MNCallback.safeInvoke(callback, false)
            }
            9 -> {
                o as CommandError
                // The loading dialog is closed before false is delivered.
                LoadingDialog.close()
                callback.accept(false)
            }
            10 -> {
                o as CommandError
                Timber.d("Could not fetch full bundle: %s", o.message)
                // Kinds 10 and 11 log at debug level and still forward the error object itself,
                // unlike the kinds that substitute a fallback.
                MNCallback.safeInvoke(callback, o)
            }
            11 -> {
                o as CommandError
                Timber.d("Could not fetch tax data: %s", o.message)
                MNCallback.safeInvoke(callback, o)
            }
            12 -> {
                // Kinds 12, 13 and 21 to 27 use the cast only as a type check; the same object is
                // passed on.
                o as PriceModel
                callback.accept(o)
            }
            13 -> {
                o as LegacyButtonModel
                callback.accept(o)
            }
            14 -> {
                o as ListData<*>
                callback.accept(o.items)
            }
            15 -> {
                o as CommandError
                Timber.w("Could not obtain hosts list: %s", o.message)
                callback.accept(ArrayList<Any>())
            }
            16 -> {
                o as CommandError
                Timber.w("Could not obtain bundle list: ${o.message}")
                callback.accept(ArrayList<Any>())
            }
            17 -> {
                o as ListData<*>
                callback.accept(o.items)
            }
            18 -> {
                o as CommandError
                Timber.w("Could not obtain bundle members list: %s", o.message)
                callback.accept(ArrayList<Any>())
            }
            19 -> {
                o as ListData<*>
                callback.accept(o)
            }
            20 -> {
                o as CommandError
                callback.accept(o)
            }
            21 -> {
                o as LegacyButtonComponent
                MNCallback.safeInvoke(callback, o)
            }
            22 -> {
                o as LegacyButtonComponent
                MNCallback.safeInvoke(callback, o)
            }
            23 -> {
                o as BadgeModel
                MNCallback.safeInvoke(callback, o)
            }
            24 -> {
                o as BadgeModel
                MNCallback.safeInvoke(callback, o)
            }
            25 -> {
                o as BadgeModel
                MNCallback.safeInvoke(callback, o)
            }
            26 -> {
                o as LegacyButtonComponent
                MNCallback.safeInvoke(callback, o)
            }
            27 -> {
                o as LegacyButtonComponent
                MNCallback.safeInvoke(callback, o)
            }
            28 -> {
                o as ListData<*>
                // SearchResults receives both the consumer and the list, so it decides what the
                // consumer is given.
                SearchResults.handleResults(callback, o)
            }
            else -> {
                // Every kind not matched above, including negative values and values over 28, is
                // treated as a search error.
                o as CommandError
                SearchResults.handleError(callback, o)
            }
        }
    }
}
