/*
 * Coroutine body that adds one to the counter flow of the fragment's view model. create copies the
 * fragment into a new instance, and invoke builds one and runs its body with Unit, so each launch
 * runs on its own instance.
 */
package app.photos.ui;


import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class CounterIncrementCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PhotoOptionsFragment fragment;

    public CounterIncrementCoroutine(PhotoOptionsFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CounterIncrementCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CounterIncrementCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // The value is read and then written back plus one, so a counter at 4 becomes 5; the body
        // does not suspend between the two steps.
        MutableStateFlow counter = this.fragment.viewModel.getValue().getCounter();
        int intValue = ((Number) counter.getValue()).intValue();
        counter.setValue(intValue + 1);
        return Unit.INSTANCE;
    }
}
