package app.photos.ui;

import android.content.Context;

import com.brasatia.photos.frg.ImagesOfCatFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.imaging.SettingsKt;

/**
 * Suspend coroutine that passes the fragment's context, when it has one, to
 * {@link SettingsKt#incrementAppUses}.
 */
public final class IncrementAppUsesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The body has no suspension point, so it finishes in one step after launch.
     */
    public final ImagesOfCatFragment fragment;

    public IncrementAppUsesCoroutine(ImagesOfCatFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new IncrementAppUsesCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((IncrementAppUsesCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // When getContext() returns null, the use count is left unchanged. No retry is made later.
        Context context = this.fragment.getContext();
        if (context != null) {
            SettingsKt.incrementAppUses(context);
        }
        return Unit.INSTANCE;
    }
}
