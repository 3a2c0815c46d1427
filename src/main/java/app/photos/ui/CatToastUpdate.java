package app.photos.ui;

import com.brasatia.photos.R;
import com.brasatia.photos.frg.ImagesOfCatFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CatToastUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean failed;

    public final ImagesOfCatFragment fragment;

    public CatToastUpdate(boolean z, ImagesOfCatFragment imagesOfCatFragment, Continuation continuation) {
        super(2, continuation);
        this.failed = z;
        this.fragment = imagesOfCatFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CatToastUpdate(this.failed, this.fragment, continuation);
    }

    /**
     * The Unit passed to invokeSuspend is ignored; the caller always gets Unit back, never the
     * body's result.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CatToastUpdate create = (CatToastUpdate) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    /**
     * The toast is shown only when failed is false, the binding is still set and N is false, for
     * 2000 ms.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        if (!this.failed) {
            ImagesOfCatFragment imagesOfCatFragment = this.fragment;
            if (imagesOfCatFragment._binding != null && !imagesOfCatFragment.isDetached()) {
                imagesOfCatFragment.showToast(R.string.toast_failed, 2000L);
            }
        }
        return Unit.INSTANCE;
    }
}
