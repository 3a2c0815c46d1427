package app.photos.ui;

import app.photos.data.CategoryViewModel;
import app.photos.data.PhotoRepository;

import com.brasatia.photos.frg.ImagesOfCatFragment;

import h8.Checks;

/**
 * Builds a CategoryViewModel from the saved-state handle and from the category's id and first and
 * last seen images, all read from the fragment when the model is created.
 */
public final class ImagesOfCatViewModelFactory extends androidx.lifecycle.a_2 {
    public final ImagesOfCatFragment fragment;

    public ImagesOfCatViewModelFactory(ImagesOfCatFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public final androidx.lifecycle.u1_2 d(String key, Class modelClass, androidx.lifecycle.l1_2 handle) {
        // A null handle fails here, before any repository is built.
        Checks.checkNotNullParameter(handle, "handle");
        ImagesOfCatFragment owner = this.fragment;
        PhotoRepository p0 = new PhotoRepository(owner.getDatabase());
        return new CategoryViewModel(p0, handle, owner.getCategory().category.getID(), owner.getCategory().category.getFirstSeenImage(),
                owner.getCategory().category.getLastSeenImage());
    }
}
