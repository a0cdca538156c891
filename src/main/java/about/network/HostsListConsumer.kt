/*
 * Passes the result of a hosts-list request on to callback, which always receives a list: on
 * success the result's items, on failure an empty mutable list after a warning is logged.
 */
package about.network

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import timber.log.Timber
import java.io.Serializable

// origin 0 handles the member list result; any other value handles the request error
class HostsListConsumer(val fragment: AboutFlexSpaceFragment, val callback: MNConsumer<Any?>, val origin: Int) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(result: Any) {
    when (origin) {
      0 -> {
        // If origin 0 is given anything other than a ListData, this unchecked cast throws
        // ClassCastException.
        callback.accept((result as ListData<*>).items)
      }
      else -> {
        Timber.w("Could not obtain hosts list: %s", (result as CommandError).message)
        callback.accept(mutableListOf<Any>())
      }
    }
  }
}
