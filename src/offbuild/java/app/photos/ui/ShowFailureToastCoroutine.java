/*
 * Coroutine body that shows a failure toast for 2000 ms on a PhotoOptionsFragment when the stored
 * outcome is false. invoke copies the coroutine through create and runs its body with Unit, which
 * never suspends.
 */
package app.photos.ui;

import kotlin.ResultKt;
import com.brasatia.photos.R;

import fc.CoroutineScope;

import jb.Unit;

import context.Continuation2;

import ob.CoroutineSingletons;

import pb.SuspendLambda;

import vb.Function2;

public final class ShowFailureToastCoroutine extends SuspendLambda implements Function2 {
    /**
     * Outcome fixed at construction; true skips the toast.
     */
    public final boolean $success;
    public final PhotoOptionsFragment fragment;

    public ShowFailureToastCoroutine(boolean success, PhotoOptionsFragment fragment, Continuation2 continuation) {
        super(2, continuation);
        this.$success = success;
        this.fragment = fragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        return new ShowFailureToastCoroutine(this.$success, fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ShowFailureToastCoroutine) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the outcome is checked.
        ResultKt.throwOnFailure($result);
        boolean z = this.$success;
        if (!z) {
            PhotoOptionsFragment fragment1 = this.fragment;
            // The toast is also skipped while the fragment's N field is true, so a failure then
            // passes without notice.
            if (!fragment1.N) {
                int i = PhotoOptionsFragment.DEFAULT_INDEX;
                fragment1.showToast(R.string.toast_failed, 2000L);
            }
        }
        return Unit.INSTANCE;
    }
}
