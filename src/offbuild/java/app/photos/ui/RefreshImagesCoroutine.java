/*
 * Coroutine body that calls PhotoOptionsFragment.showToastDefault with the stored fragment and
 * position. create copies both into a new instance and invoke runs its body with Unit; the body
 * never suspends and always returns Unit.
 */
package app.photos.ui;

import kotlin.ResultKt;

import fc.CoroutineScope;

import jb.Unit;

import context.Continuation2;

import ob.CoroutineSingletons;

import pb.SuspendLambda;

import vb.Function2;

public final class RefreshImagesCoroutine extends SuspendLambda implements Function2 {
    public final PhotoOptionsFragment fragment;
    /**
     * Passed unchanged to showToastDefault; this class never checks its range.
     */
    public final int position;

    public RefreshImagesCoroutine(PhotoOptionsFragment fragment, int position, Continuation2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        return new RefreshImagesCoroutine(fragment, position, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RefreshImagesCoroutine) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, before the toast call is reached.
        ResultKt.throwOnFailure($result);
        PhotoOptionsFragment fragment1 = this.fragment;
        int position1 = this.position;
        PhotoOptionsFragment.showToastDefault(fragment1, position1);
        return Unit.INSTANCE;
    }
}
