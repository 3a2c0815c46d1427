/*
 * Adds a prepared Chip to the images fragment's chip group (binding.ch) when a photo count is
 * positive, as a coroutine body that never suspends. create copies the captured count, fragment
 * and chip into a fresh instance bound to a new continuation, and invoke runs that copy's
 * invokeSuspend at once, so each launch works on its own instance. It must run while the
 * fragment's binding is set.
 */
package app.photos.ui;

import com.google.android.material.chip.Chip;
import com.brasatia.photos.databinding.FragmentImagesOfCat2Binding;
import com.brasatia.photos.frg.ImagesOfCatFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AddChipUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Integer photoCount;
    public final ImagesOfCatFragment fragment;
    public final Chip chip;

    public AddChipUpdate(Integer photoCount, ImagesOfCatFragment fragment, Chip chip, Continuation continuation) {
        // The arity 2 matches invoke's two arguments, the scope and the continuation.
        super(2, continuation);
        this.photoCount = photoCount;
        this.fragment = fragment;
        this.chip = chip;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is not kept; only the captured count, fragment and chip carry over to
        // the new instance.
        return new AddChipUpdate(this.photoCount, this.fragment, this.chip, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        AddChipUpdate create = (AddChipUpdate) create((CoroutineScope) scope, (Continuation) continuation);
        create.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    /**
     * The chip is added only when its photo count is non-null and greater than zero. A null, zero
     * or negative count leaves the group unchanged.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        Integer photoCount = this.photoCount;
        if (photoCount != null && photoCount.intValue() > 0) {
            FragmentImagesOfCat2Binding binding = this.fragment._binding;
            // A null _binding throws here instead of being skipped, because this path does not
            // test the binding first.
            Intrinsics.checkNotNull(binding);
            binding.ch.addView(this.chip);
        }
        return Unit.INSTANCE;
    }
}
