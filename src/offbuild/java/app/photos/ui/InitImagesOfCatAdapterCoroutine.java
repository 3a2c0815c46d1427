package app.photos.ui;

import com.bumptech.glide.d_2;
import com.brasatia.photos.frg.ImagesOfCatFragment;

import fc.CoroutineScope;

import jb.Unit;

import context.Continuation2;

import photos.adapter.PhotoAdapter;

import ob.CoroutineSingletons;

import pb.SuspendLambda;

import vb.Function2;

import app.imaging.GalleryType;

/**
 * Suspend coroutine that initializes the adapter for the ImagesOfCatFragment.
 *
 * <p>It creates a {@link PhotoAdapter} configured with the fragment's current view type and the
 * category gallery type.</p>
 */
public final class InitImagesOfCatAdapterCoroutine extends SuspendLambda implements Function2 {
    public final ImagesOfCatFragment fragment;

    public InitImagesOfCatAdapterCoroutine(ImagesOfCatFragment fragment, Continuation2 intent) {
        super(2, intent);
        this.fragment = fragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        return new InitImagesOfCatAdapterCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((InitImagesOfCatAdapterCoroutine) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        d_2.O($result);
        // initialize adapter
        ImagesOfCatFragment fragment1 = this.fragment;
        // The view type is read when this runs, so the adapter starts in whatever layout the
        // fragment holds at that moment.
        int p0 = fragment1.getViewType();
        GalleryType type = GalleryType.CAT;
        // Each run replaces fragment.adapter with a new instance. Code that kept a reference to
        // the previous adapter still holds the old one.
        fragment1.adapter = new PhotoAdapter(fragment1, p0, fragment1, type);
        return Unit.INSTANCE;
    }
}
