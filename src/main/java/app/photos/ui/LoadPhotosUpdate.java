/*
 * Hands a freshly loaded photo list to the images fragment's adapter, then on the first qualifying
 * load scrolls to a requested photo and hides the progress bar. It reads and writes the fragment's
 * initialized flag, so the scroll happens at most once per fragment however many lists arrive
 * later. create gives each launch its own instance holding the captured list and fragment, and
 * invoke runs it to completion at once.
 */
package app.photos.ui;

import android.view.View;

import com.brasatia.photos.databinding.FragmentImagesOfCat2Binding;
import com.brasatia.photos.data.PhotoDetails;
import com.brasatia.photos.frg.ImagesOfCatFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;

public final class LoadPhotosUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List photos;

    public final ImagesOfCatFragment fragment;

    public LoadPhotosUpdate(List photos, ImagesOfCatFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.photos = photos;
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadPhotosUpdate(this.photos, this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        LoadPhotosUpdate create = (LoadPhotosUpdate) create((CoroutineScope) scope, (Continuation) continuation);
        create.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        List list = this.photos;
        list.size();
        ImagesOfCatFragment imagesOfCatFragment = this.fragment;
        imagesOfCatFragment.adapter.submitList(list);
        // On first load, scroll to the photo that was requested when opening the album.
        if (imagesOfCatFragment.getCategory().getImageToShow() > 0 && !imagesOfCatFragment.initialized) {
            ArrayList matches = new ArrayList();
            for (Object next : list) {
                // Photos whose ID equals the requested one are collected; with 7 requested and IDs
                // 3, 7 and 9 in the list, only the photo with ID 7 matches.
                if (((PhotoDetails) next).getID() == imagesOfCatFragment.getCategory().getImageToShow()) {
                    matches.add(next);
                }
            }
            // Only the first match is scaled and scrolled to; a photo that is no longer in the
            // list is skipped.
            if (!matches.isEmpty()) {
                PhotoDetails photoDetails = (PhotoDetails) matches.get(0);
                photoDetails.setScale(true);
                // Here _binding is used without a null test, unlike the progress-bar step below,
                // so a null binding throws at this point.
                imagesOfCatFragment._binding.recyclerview.smoothScrollToPosition(list.indexOf(photoDetails));
            }
            imagesOfCatFragment.initialized = true;
        }
        // The progress bar is hidden. Any exception from the view is swallowed so the update still
        // completes.
        try {
            FragmentImagesOfCat2Binding binding = imagesOfCatFragment._binding;
            if (binding != null) {
                View progressBar = binding.progressBar;
                Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception unused) {
        }
        return Unit.INSTANCE;
    }
}
