/*
 * Handles a received value by running one of many fixed branches chosen by the integer kind given
 * at construction, each working with the same wrapped action. Most branches only pass the action
 * and value to n_2.B or run the action. A few first change shared app state: the current user's
 * saved posts, indicators, an error dialog or the network sign-in flow.
 */
package app.consumers

import androidx.fragment.app.n_2
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.models.User
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Because the class is Serializable, Java serialization writes both fields, so serializing an
 * instance fails if the action it holds is not serializable.
 */
public class CallbackConsumer public constructor(
    private val kind: Int, // selects the behaviour of acceptThrows
    private val action: MNAction
) : MNConsumer<Any?>, Serializable {

    /**
     * The value's expected type depends on kind. Branches that cast it throw ClassCastException on
     * a mismatch or on null, and then never reach the action. Any kind outside 0 to 28, for
     * example 29 or -1, takes the else branch.
     */
    override fun acceptThrows(any: Any?) {
        when (kind) {
            28 -> {
                n_2.B(action, "\$onSuccess", any, "it")
            }
            27 -> {
                action.run()
            }
            26 -> {
                n_2.B(action, "\$onSuccess", any, "it")
            }
            25 -> {
                n_2.B(action, "\$onSuccess", any, "it")
            }
            24 -> {
                n_2.B(action, "\$onSuccess", any, "it")
            }
            23 -> {
                n_2.B(action, "\$onSuccess", any, "it")
            }
            22 -> {
                n_2.B(action, "\$onSuccess", any, "it")
            }
            21 -> {
                // The saved post ids replace the current user's list before the action runs, so
                // the action already sees them.
                val data = any as SavedPostsData
                User.current().savedPosts = data.savedPostIds
                action.run()
            }
            20 -> {
                action.run()
            }
            19 -> {
                n_2.B(action, "\$onSuccess", any, "it")
            }
            18 -> {
                n_2.B(action, "\$onSuccess", any, "it")
            }
            17 -> {
                n_2.B(action, "\$onSuccess", any, "it")
            }
            16 -> {
                n_2.B(action, "\$onSuccess", any, "it")
            }
            15 -> {
                n_2.B(action, "\$onSuccess", any, "it")
            }
            14 -> {
                n_2.B(action, "\$onSuccess", any, "it")
            }
            13 -> {
                n_2.B(action, "\$onSuccess", any, "it")
            }
            12 -> {
                action.run()
            }
            11 -> {
                n_2.B(action, "\$onSuccess", any, "it")
            }
            10 -> {
                // The value is ignored: a warning is logged and the action goes through
                // MNCallback.safeInvoke rather than run.
                Timber.w("Some errors may have occurred during fetching relevant data. See logs.")
                MNCallback.safeInvoke(action)
            }
            9 -> {
                action.run()
            }
            8 -> {
                action.run()
            }
            7 -> {
                val it = any as CommandError
                // The error dialog is shown before the action runs.
                DialogUtil.showError(it)
                action.run()
            }
            6 -> {
                action.run()
            }
            5 -> {
                val it = any as ListData<*>

                // Items are cast one at a time. An item that is not IndicatorData throws midway,
                // so earlier items stay applied and the action is not run.
                for (data in it.items) {
                    val indicatorData = data as IndicatorData
                    IndicatorsRepository.updateIndicators(indicatorData)
                }
                action.run()
            }
            4 -> {
                action.run()
            }
            3 -> {
                // The value is unused. Loading dialogs close and the previous network is copied
                // into intermediateNetwork before sign-in begins.
                AppUtil.closeGlobalLoadingDialogs()
                AppSession.intermediateNetwork = AppSession.previousNetwork
                ExternalOnboarding.navigator.beginNetworkSignIn()
                MNCallback.safeInvoke(action)
            }
            2 -> {
                // Kinds 0 to 2 pass the label onNext, where the other n_2.B branches pass
                // onSuccess.
                n_2.B(action, "\$onNext", any, "it")
            }
            1 -> {
                n_2.B(action, "\$onNext", any, "it")
            }
            0 -> {
                n_2.B(action, "\$onNext", any, "it")
            }
            else -> {
                n_2.B(action, "\$onSuccess", any, "it")
            }
        }
    }
}
