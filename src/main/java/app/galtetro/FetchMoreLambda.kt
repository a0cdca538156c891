/*
 * Turns DemoPageableModel.loadMoreItems into a one-argument suspend lambda driven by a two-state
 * machine. invoke creates a fresh copy bound to the caller's continuation and runs state 0, which
 * starts the load with the copy as its continuation. When the load later resumes it, state 1
 * returns the PageLoadResult or rethrows the failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.galtetro

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspending lambda that loads more items into the demo model.
 */
internal class FetchMoreLambda(
    private val model: DemoPageableModel,
    completion: Continuation<Any?>?
) : SuspendLambda(1, completion), Function1<Continuation<*>, Any?> {

    /**
     * Holds 0 before the load starts and 1 once it is underway. Any other value falls to the
     * IllegalStateException branch.
     */
    private var state = 0

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return FetchMoreLambda(model, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(p1: Continuation<*>): Any? {
        return (create(p1) as FetchMoreLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (this.state) {
            0 -> {
                result.getOrThrow()
                state = 1
                // calls the suspending loader with this lambda as its continuation
                val loadMoreItems = DemoPageableModel::loadMoreItems as (DemoPageableModel, Continuation<Any?>) -> Any?
                val value = loadMoreItems(model, this)
                // A suspended load hands control back here; its result arrives later through state
                // 1.
                if (value === coroutineSuspended) {
                    return coroutineSuspended
                }
                return value
            }

            1 -> return result.getOrThrow()

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
