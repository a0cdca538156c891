/*
 * Wraps one call to the coursework model's post completion update as a serializable callback. When
 * run, it passes the stored handler, completion flag and both result callbacks to the model
 * unchanged.
 */
package app.coursework

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class PostCompletionAction(
    private val model: CourseworkCompositeModel,
    private val handler: SubscriptionHandler,
    private val isComplete: Boolean,
    private val onSuccess: MNAction,
    private val onError: MNAction
): MNAction, Serializable {
    override fun runThrows() {
        model.updatePostCompletionStatus(handler, isComplete, onSuccess, onError)
    }
}
