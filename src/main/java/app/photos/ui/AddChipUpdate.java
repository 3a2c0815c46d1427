package app.photos.ui;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.brasatia.photos.databinding.FragmentImagesOfCat2Binding;
import com.brasatia.photos.frg.ImagesOfCatFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AddChipUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Integer position;
    public final ImagesOfCatFragment fragment;
    public final Chip tag;

    public AddChipUpdate(Integer num, ImagesOfCatFragment imagesOfCatFragment, Chip chip, Continuation continuation) {
        super(2, continuation);
        this.position = num;
        this.fragment = imagesOfCatFragment;
        this.tag = chip;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AddChipUpdate(this.position, this.fragment, this.tag, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AddChipUpdate create = (AddChipUpdate) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    /**
     * The chip is added only when position is non-null and greater than zero. Null, zero or
     * negative positions leave the group unchanged.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Integer num = this.position;
        if (num != null && num.intValue() > 0) {
            FragmentImagesOfCat2Binding binding = this.fragment._binding;
            // binding is used as is, so this must run while the fragment still has its views.
            Intrinsics.checkNotNull(binding);
            ((ChipGroup) binding.ch).addView(this.tag);
        }
        return Unit.INSTANCE;
    }
}
