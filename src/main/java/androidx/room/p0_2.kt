/*
 * Wraps a Callable as a suspend lambda that receives a CoroutineScope. invoke builds a fresh copy
 * tied to the caller's continuation and runs invokeSuspend, which returns the Callable's value
 * directly and never suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package androidx.room

import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class p0_2(
    val a: Callable<*>,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as p0_2).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        COROUTINE_SUSPENDED
        // A failure passed in on resume is rethrown here, before the Callable is ever called.
        `$result`.getOrThrow()
        return a.call()
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return p0_2(a, completion as Continuation<Any?>) as Continuation<Unit>
    }
}
