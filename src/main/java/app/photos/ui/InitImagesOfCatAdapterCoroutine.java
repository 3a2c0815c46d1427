package app.photos.ui;

import com.brasatia.photos.frg.ImagesOfCatFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import photos.adapter.PhotoAdapter;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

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

    public InitImagesOfCatAdapterCoroutine(ImagesOfCatFragment fragment, Continuation intent) {
        super(2, intent);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new InitImagesOfCatAdapterCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((InitImagesOfCatAdapterCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // initialize adapter
        ImagesOfCatFragment fragment1 = this.fragment;
        // The view type is read when this runs, so the adapter starts in whatever layout the
        // fragment holds at that moment.
        int p0 = fragment1.getSpanCount();
        ListType type = ListType.CAT;
        // Each run replaces fragment.adapter with a new instance. Code that kept a reference to
        // the previous adapter still holds the old one.
        fragment1.adapter = new PhotoAdapter(fragment1, p0, fragment1, type);
        return Unit.INSTANCE;
    }
}
