package rum.fragments

import android.os.Build
import androidx.fragment.app.Fragment
import com.datadog.android.Datadog
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.internal.monitor.AdvancedRumMonitor
import com.datadog.android.rum.internal.monitor.NoOpAdvancedRumMonitor
import com.datadog.android.rum.internal.tracking.AndroidXFragmentLifecycleCallbacks
import com.datadog.android.rum.internal.tracking.FragmentLifecycleCallbacks
import com.datadog.android.rum.internal.tracking.NoOpFragmentLifecycleCallbacks
import com.datadog.android.rum.internal.tracking.OreoFragmentLifecycleCallbacks
import com.datadog.android.rum.tracking.FragmentViewTrackingStrategy
import com.datadog.android.v2.core.DatadogCore

internal class FragmentCallbacksFactory(
    private val strategy: FragmentViewTrackingStrategy,
    private val kind: Int
) : () -> FragmentLifecycleCallbacks {
    /**
     * A new callbacks object is built on each call from the state of the global core at that
     * moment. If that core is not a DatadogCore or has no RUM feature, the result is the no-op
     * callbacks.
     */
    override fun invoke(): FragmentLifecycleCallbacks {
        return when (kind) {
            0 -> {
                // Support Fragment
                val rumFeature = (Datadog.globalSdkCore as? DatadogCore)?.rumFeature
                if (rumFeature != null) {
                    AndroidXFragmentLifecycleCallbacks(
                        attributesProvider = { fragment: Fragment ->
                            if (strategy.trackArguments) {
                                // trackArguments is read on each fragment event, not once when the
                                // callbacks are built.
                                strategy.convertToRumAttributes(fragment.arguments)
                            } else {
                                emptyMap()
                            }
                        },
                        componentPredicate = strategy.supportFragmentComponentPredicate,
                        rumFeature = rumFeature,
                        rumMonitor = GlobalRum.get(),
                        advancedRumMonitor = GlobalRum.get().let {
                            (it as? AdvancedRumMonitor)
                                ?: NoOpAdvancedRumMonitor()
                        }
                    )
                } else {
                    NoOpFragmentLifecycleCallbacks()
                }
            }
            else -> {
                // Native Fragment
                val rumFeature = (Datadog.globalSdkCore as? DatadogCore)?.rumFeature
                // VERSION_CODES.O is API 26, so on API 25 the result is the no-op callbacks even
                // when the RUM feature exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && rumFeature != null) {
                    OreoFragmentLifecycleCallbacks(
                        attributesProvider = { fragment: android.app.Fragment ->
                            if (strategy.trackArguments) {
                                strategy.convertToRumAttributes(fragment.arguments)
                            } else {
                                emptyMap()
                            }
                        },
                        componentPredicate = strategy.defaultFragmentComponentPredicate,
                        rumFeature = rumFeature,
                        rumMonitor = GlobalRum.get(),
                        advancedRumMonitor = GlobalRum.get().let {
                            (it as? AdvancedRumMonitor)
                                ?: NoOpAdvancedRumMonitor()
                        }
                    )
                } else {
                    NoOpFragmentLifecycleCallbacks()
                }
            }
        }
    }
}
