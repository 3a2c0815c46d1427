/*
 * Runs as a coroutine body bound to a photo options fragment and shows that fragment's
 * failed-toast message when the stored flag is false. The body has no suspension point, so it
 * finishes in a single pass.
 */
package app.photos.ui;

import com.brasatia.photos.R;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowFailedToast extends SuspendLambda implements Function2 {
    public final boolean success;
    public final PhotoOptionsFragment fragment;

    /**
     * super(2, ...) sets an arity of two, matching the scope and continuation that invoke
     * receives.
     */
    public ShowFailedToast(boolean z, PhotoOptionsFragment photoOptionsFragment, Continuation continuation) {
        super(2, continuation);
        this.success = z;
        this.fragment = photoOptionsFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each copy carries the flag and fragment onto the new continuation, so every launch runs
        // on its own instance.
        return new ShowFailedToast(this.success, this.fragment, continuation);
    }

    /**
     * invoke runs the body once and always returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowFailedToast create = (ShowFailedToast) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    /**
     * The toast appears only when success is false; the result of invokeSuspend is dropped by
     * invoke.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the incoming value is a failed Result.
        ResultKt.throwOnFailure(obj);
        if (!this.success) {
            PhotoOptionsFragment.showToastDefault(this.fragment, R.string.toast_failed);
        }
        return Unit.INSTANCE;
    }
}
