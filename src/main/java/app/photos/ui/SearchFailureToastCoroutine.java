/*
 * Coroutine body that shows a failure toast on the search screen once an operation reports its
 * outcome. The outcome is fixed at construction and passed to each copy that create makes. invoke
 * makes a copy and runs invokeSuspend with Unit, which never suspends and always returns Unit.
 */
package app.photos.ui;

import kotlin.ResultKt;
import com.brasatia.photos.R;
import com.brasatia.photos.frg.SearchImagesFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

/**
 * Shows the failure toast for 2000 ms only when $success is false. It needs a non-null binding and
 * the fragment not detached.
 */
public final class SearchFailureToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Outcome captured at build time; true skips the toast.
     */
    public final boolean $success;
    public final SearchImagesFragment fragment;

    public SearchFailureToastCoroutine(boolean success, SearchImagesFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.$success = success;
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SearchFailureToastCoroutine(this.$success, fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SearchFailureToastCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        if (!this.$success) {
            SearchImagesFragment fragment = this.fragment;
            // The guard reads the _binding field directly; when it is null or the fragment is
            // detached, the failure is dropped silently.
            if (fragment._binding != null && !fragment.isDetached()) {
                fragment.showToast(R.string.toast_failed, 2000L);
            }
        }
        return Unit.INSTANCE;
    }
}
