/*
 * Forwards a failure delivered to this consumer to the captured BundleNavigationBuilder by casting
 * the argument to CommandError and passing it to builder.onFailure; both caseId branches do
 * exactly the same thing.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.payments.PlanAboutLauncher

import java.io.Serializable

class NavigationFailureConsumer : MNConsumer<Any?>, Serializable {
    val caseId : Int
    val builder : PlanAboutLauncher.BundleNavigationBuilder

    constructor(builder : PlanAboutLauncher.BundleNavigationBuilder, caseId : Int)
    {
        this.caseId = caseId
        this.builder = builder
    }

    @Throws(Exception::class)
    override fun acceptThrows(arg : Any?) {
        val commandError: CommandError
        when (caseId) {
            0 -> {
                // An argument that is not a CommandError, including null, makes this non-nullable
                // cast throw, which acceptThrows declares.
                commandError = arg as CommandError
                builder.onFailure(commandError)
            }
            else -> {
                commandError = arg as CommandError
                builder.onFailure(commandError)
            }
        }
    }
}
