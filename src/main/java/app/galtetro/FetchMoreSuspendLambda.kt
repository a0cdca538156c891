/*
 * Calls PageLoadStrategy.fetchMore from a suspend lambda that receives a CoroutineScope, using the
 * same two-state pattern. State 0 calls fetchMore with this instance as the continuation and
 * returns the suspension marker if it suspends. A later resume enters state 1, which only rethrows
 * a failure. The value from fetchMore is discarded, and the lambda completes with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.galtetro

import com.syrino.android.data.contracts.PageLoadStrategy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Suspending lambda that asks the given strategy to fetch more items.
 */
internal class FetchMoreSuspendLambda(
    private val strategy: PageLoadStrategy,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    private var state = 0

    /**
     * The scope argument is ignored; only the strategy and the completion carry into the new copy.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return FetchMoreSuspendLambda(this.strategy, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any {
        return (create(p1, p2) as FetchMoreSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (this.state) {
            0 -> {
                result.getOrThrow()
                state = 1
                // calls the suspending fetch with this lambda as its continuation
                val fetchMore = PageLoadStrategy::fetchMore as (PageLoadStrategy, Continuation<Any?>) -> Any?
                if (fetchMore(strategy, this) === coroutineSuspended) {
                    return coroutineSuspended
                }
            }

            1 -> result.getOrThrow()

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached both when fetchMore finishes without suspending and after a successful resume.
        return Unit
    }
}
