/*
 * Runs one fetch as a resumable state machine: invoke starts a fresh copy, and invokeSuspend
 * either returns the fetcher's value at once or returns the suspension marker, later resuming with
 * label 1 to return the resumed value.
 */
package app.fetch

import kotlin.ResultKt
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import request.FetchRequest
import kotlin.jvm.functions.Function2

// Coroutine body that passes the request to the source's fetcher and returns its result.
class FetchSuspendLambda(
    val source: FetchSource,
    val request: FetchRequest,
    completion: Continuation<Unit>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * 0 before the fetcher call, 1 after it; other values are rejected.
     */
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return FetchSuspendLambda(source, request, completion as Continuation<Unit>)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope as CoroutineScope, completion as Continuation<Unit>) as FetchSuspendLambda).invokeSuspend(
            Unit
        )
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        var state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // A failed resume rethrows here; a successful one falls through to return result.
            ResultKt.throwOnFailure(result)
        } else {
            ResultKt.throwOnFailure(result)
            val fetcher = source.fetcher
            // Set before the call so a suspended fetch resumes into the label-1 branch.
            label = 1
            val value = fetcher.A(request, this)
            if (value == suspended) {
                return suspended
            }
            return value
        }
        return result
    }
}
