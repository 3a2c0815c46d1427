package app.photos.ui;

import android.content.Context;

import com.bumptech.glide.d_2;
import com.brasatia.photos.frg.ImagesOfCatFragment;

import fc.CoroutineScope;

import jb.Unit;

import context.Continuation2;

import ob.CoroutineSingletons;

import pb.SuspendLambda;

import vb.Function2;

import app.imaging.SettingsKt;

/**
 * Suspend coroutine that passes the fragment's context, when it has one, to
 * {@link SettingsKt#incrementAppUses}.
 */
public final class ContextCleanupCoroutine extends SuspendLambda implements Function2 {
    /**
     * The body has no suspension point, so it finishes in one step after launch.
     */
    public final ImagesOfCatFragment fragment;

    public ContextCleanupCoroutine(ImagesOfCatFragment fragment, Continuation2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        return new ContextCleanupCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ContextCleanupCoroutine) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        d_2.O($result);
        ImagesOfCatFragment fragment1 = this.fragment;
        // When o() returns null, the use count is left unchanged. No retry is made later.
        Context o = fragment1.o();
        if (o != null) {
            SettingsKt.incrementAppUses(o);
        }
        return Unit.INSTANCE;
    }
}
