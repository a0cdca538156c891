/*
 * Runs a Callable inside a suspend lambda that receives a CoroutineScope, and hands the outcome to
 * a separate CancellableContinuation instead of returning it. A value resumes b with success, a
 * thrown Throwable resumes b with failure, and the lambda itself then completes with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package androidx.room

import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

class r0_2(
    val a: Callable<*>,
    val b: CancellableContinuation<Any?>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as r0_2).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(`$result`: Result<Any?>): Any {
        COROUTINE_SUSPENDED
        `$result`.getOrThrow()
        try {
            var value = a.call()
            var result = Result.success(value)
            b.resumeWith(result)
        } catch (th: Throwable) {
            b.resumeWith(Result.failure(th))
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return r0_2(a, b, completion as Continuation<Any?>) as Continuation<Unit>
    }
}
