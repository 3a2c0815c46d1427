package app.photos.ui;

import com.bumptech.glide.d_2;
import com.brasatia.photos.R;
import com.brasatia.photos.frg.FavImagesOfCatFragment;

import fc.CoroutineScope;

import jb.Unit;

import context.Continuation2;

import ob.CoroutineSingletons;

import pb.SuspendLambda;

import vb.Function2;

/**
 * Shows the failure toast for 2000 ms only when $success is false. It needs a non-null binding and
 * N false.
 */
public final class FavFailureToastCoroutine extends SuspendLambda implements Function2 {
    public final boolean $success;
    public final FavImagesOfCatFragment fragment;

    public FavFailureToastCoroutine(boolean success, FavImagesOfCatFragment fragment, Continuation2 continuation) {
        super(2, continuation);
        this.$success = success;
        this.fragment = fragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        // The copy carries $success, so a relaunched instance reports the same outcome.
        return new FavFailureToastCoroutine(this.$success, this.fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FavFailureToastCoroutine) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        d_2.O($result);
        boolean z = this.$success;
        if (!z) {
            FavImagesOfCatFragment fragment1 = this.fragment;
            // Once the view binding has been cleared, no toast is shown, even for a failure.
            if (fragment1.binding != null && !fragment1.N) {
                fragment1.showToast(R.string.toast_failed, 2000L);
            }
        }
        return Unit.INSTANCE;
    }
}
