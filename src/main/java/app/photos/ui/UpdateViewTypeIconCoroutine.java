/*
 * Coroutine body that sets the options-menu view-type icon from the fragment's span count. It
 * needs the fragment's menu to be stored in vMenu first. invoke copies the coroutine and runs the
 * body with Unit.
 */
package app.photos.ui;

import android.view.Menu;
import android.view.MenuItem;

import com.brasatia.photos.R;
import com.brasatia.photos.frg.ImagesOfCatFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

/**
 * Suspend coroutine that updates the view type icon in the options menu.
 *
 * <p>It looks up the "images_of_cat_view_type" menu item and sets its icon according to the
 * fragment's current view type.</p>
 */
public final class UpdateViewTypeIconCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImagesOfCatFragment fragment;

    public UpdateViewTypeIconCoroutine(ImagesOfCatFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UpdateViewTypeIconCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateViewTypeIconCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        ImagesOfCatFragment fragment = this.fragment;
        Menu menu = fragment.vMenu;
        // When vMenu is null the body throws UninitializedPropertyAccessException naming vMenu, so
        // it must run only after the menu is created.
        if (menu != null) {
            // findItem returns null when the menu lacks this id, and setIcon would then throw a
            // NullPointerException.
            MenuItem viewTypeItem = menu.findItem(R.id.images_of_cat_view_type);
            // A span count of 3 shows view_stream; any other count, such as 1, shows view_module.
            boolean module = fragment.getSpanCount() != 3;
            viewTypeItem.setIcon(module ? R.drawable.view_module : R.drawable.view_stream);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("vMenu");
        throw null;
    }
}
