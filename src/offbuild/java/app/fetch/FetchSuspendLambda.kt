package app.fetch

import com.bumptech.glide.d_2
import fc.c0_2
import jb.l_2
import context.e_2
import ob.a_2
import pb.i_2
import request.FetchRequest
import vb.p_2

// Coroutine body that passes the request to the source's fetcher and returns its result.
class FetchSuspendLambda(
    val source: FetchSource,
    val request: FetchRequest,
    completion: e_2<Unit>?
) : i_2(2, completion), p_2<Any?, Any?, Any?> {

    var label = 0

    override fun create(value: Any?, completion: e_2<*>): e_2<Unit> {
        return FetchSuspendLambda(source, request, completion as e_2<Unit>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as c0_2, p2 as e_2<Unit>) as FetchSuspendLambda).invokeSuspend(
            l_2.a
        )
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = a_2.COROUTINE_SUSPENDED
        var state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            d_2.O(result)
        } else {
            d_2.O(result)
            val fetcher = source.fetcher
            // Set before the call so that, if the fetcher suspends, the later resume enters the
            // state-1 branch instead of fetching again.
            label = 1
            val value = fetcher.A(request, this)
            // Passing the marker up tells the caller the result arrives later through resume.
            if (value == suspended) {
                return suspended
            }
            return value
        }
        // The resumed value is the fetcher's result.
        return result
    }
}
