/*
 * Coroutine body that replaces the fragment's adapter field with a new PhotoAdapter built from the
 * fragment's span count. invoke copies the coroutine through create and runs the body with Unit;
 * the body never suspends and always returns Unit.
 */
package app.photos.ui;

import com.brasatia.photos.frg.ImagesOfCatFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import photos.adapter.PhotoAdapter;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.imaging.ListType;

/**
 * Suspend coroutine that initializes the adapter for the ImagesOfCatFragment.
 *
 * <p>It creates a {@link PhotoAdapter} configured with the fragment's current view type and the
 * category gallery type.</p>
 */
public final class InitImagesOfCatAdapterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImagesOfCatFragment fragment;

    public InitImagesOfCatAdapterCoroutine(ImagesOfCatFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new InitImagesOfCatAdapterCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InitImagesOfCatAdapterCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // initialize adapter
        ImagesOfCatFragment fragment = this.fragment;
        // The span count is read once here, so a later change to it does not reach this adapter.
        int spanCount = fragment.getSpanCount();
        // The fragment fills two argument positions and ListType.CAT picks the category list kind;
        // whatever adapter the field held before is replaced.
        fragment.adapter = new PhotoAdapter(fragment, spanCount, fragment, ListType.CAT);
        return Unit.INSTANCE;
    }
}
