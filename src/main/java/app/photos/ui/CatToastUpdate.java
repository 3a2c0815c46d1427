/*
 * Shows the failure toast on the images fragment after an operation reports its outcome, as a
 * coroutine body that never suspends. create binds a fresh copy of the captured flag and fragment
 * to a new continuation, and invoke runs it at once; a true flag makes the run a no-op.
 */
package app.photos.ui;

import com.brasatia.photos.R;
import com.brasatia.photos.frg.ImagesOfCatFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CatToastUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean success;

    public final ImagesOfCatFragment fragment;

    public CatToastUpdate(boolean success, ImagesOfCatFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.success = success;
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CatToastUpdate(this.success, this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CatToastUpdate create = (CatToastUpdate) create((CoroutineScope) scope, (Continuation) continuation);
        create.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    /**
     * The failure toast is shown only when success is false, the binding is still set and the
     * fragment is not detached, for 2000 ms.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        if (!this.success) {
            ImagesOfCatFragment fragment = this.fragment;
            // Testing the binding and detachment first means a result that arrives late never
            // reaches a fragment with no binding or one that is detached.
            if (fragment._binding != null && !fragment.isDetached()) {
                fragment.showToast(R.string.toast_failed, 2000L);
            }
        }
        return Unit.INSTANCE;
    }
}
