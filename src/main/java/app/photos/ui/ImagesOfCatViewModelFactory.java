/*
 * Saved-state view-model factory that builds a CategoryViewModel for an ImagesOfCatFragment. Each
 * create call makes a new PhotoRepository over the fragment's database. It hands the model the
 * SavedStateHandle plus the category's ID, first-seen image and last-seen image, all read from the
 * fragment at that moment.
 */
package app.photos.ui;

import app.photos.data.CategoryViewModel;
import app.photos.data.PhotoRepository;

import com.brasatia.photos.frg.ImagesOfCatFragment;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ImagesOfCatViewModelFactory extends AbstractSavedStateViewModelFactory {
    public final ImagesOfCatFragment fragment;

    public ImagesOfCatViewModelFactory(ImagesOfCatFragment fragment) {
        super(fragment, null);
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle handle) {
        // A null handle fails here, before any repository is built.
        Intrinsics.checkNotNullParameter(handle, "handle");
        ImagesOfCatFragment owner = this.fragment;
        PhotoRepository repository = new PhotoRepository(owner.getDatabase());
        return (T) new CategoryViewModel(repository, handle, owner.getCategory().getCat().getID(), owner.getCategory().getCat().getFirstSeenImage(),
                owner.getCategory().getCat().getLastSeenImage());
    }
}
