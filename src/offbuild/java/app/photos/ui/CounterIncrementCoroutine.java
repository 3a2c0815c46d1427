package app.photos.ui;

import app.photos.data.AlbumViewModelState;

import com.bumptech.glide.d_2;

import fc.CoroutineScope;

import ic.MutableStateFlow;

import jb.Unit;

import context.Continuation2;

import ob.CoroutineSingletons;

import pb.SuspendLambda;

import vb.Function2;

/**
 * Coroutine body that adds one to the view model's counter flow. It has no suspension point, so it
 * finishes in a single step.
 */
public final class CounterIncrementCoroutine extends SuspendLambda implements Function2 {
    public final PhotoOptionsFragment fragment;

    public CounterIncrementCoroutine(PhotoOptionsFragment fragment, Continuation2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        return new CounterIncrementCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CounterIncrementCoroutine) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        d_2.O($result);
        PhotoOptionsFragment fragment1 = this.fragment;
        MutableStateFlow c = ((AlbumViewModelState) fragment1.viewModel.getValue()).counter;
        // The value is read, then written back plus one. For example, a counter at 4 becomes 5,
        // and collectors of counter receive 5.
        int intValue = ((Number) c.getValue()).intValue();
        c.setValue(intValue + 1);
        return Unit.INSTANCE;
    }
}
