/*
 * Closes the loading dialog and then notifies a consumer and runs an action, in one of two
 * sequences. Constructor parameter order picks the sequence: consumer first gives case 0 and
 * action first gives case 1. Case 0 calls the consumer and the action directly, while case 1 calls
 * both through MNCallback.safeInvoke.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

// Shared action whose body is selected by which constructor built it.
class SwitchAction : MNAction, Serializable {
    val caseId : Int
    val action : MNAction
    val consumer : MNConsumer<Any?>

    /**
     * Consumer-first order sets case 0. SwitchConsumer case 1 builds it this way as the success
     * action of a user refresh.
     */
    constructor(consumer : MNConsumer<Any?>, action : MNAction)
    {
        this.caseId = 0
        this.action = action
        this.consumer = consumer
    }

    constructor(action : MNAction, consumer : MNConsumer<Any?>)
    {
        this.caseId = 1
        this.action = action
        this.consumer = consumer
    }

    @Throws(Exception::class)
    override fun runThrows()
    {
        when(caseId)
        {
        0->{
            LoadingDialog.close()
            // Reports true to the consumer before running the action.
            consumer.accept(true)
            action.run()
        }
        else->{
            LoadingDialog.close()
            MNCallback.safeInvoke(action)
            // Passes the consumer a MoreMenuResult created from 8, after the action has been
            // invoked.
            MNCallback.safeInvoke(consumer, MoreMenuResult.create(8))
        }
    }
    }
}
