/*
 * Ad-closed callback that, once an ad is dismissed, launches the follow-up coroutine for the photo
 * at a stored position. Kind picks which fragment subclass the held PhotoOptionsFragment is cast
 * to and which coroutine runs: 0 favourites, 1 category, 2 new images, any other value search.
 * Each branch reads the photo from that fragment's adapter and launches on Dispatchers.Main in the
 * scope returned by ViewUtils.getLifecycleScope.
 */
package app.photos.ui;

import com.brasatia.photos.data.PhotoDetails;
import com.brasatia.photos.frg.FavImagesOfCatFragment;
import com.brasatia.photos.frg.ImagesOfCatFragment;
import com.brasatia.photos.frg.NewImagesFragment;
import com.brasatia.photos.frg.SearchImagesFragment;

import fc.Dispatchers;
import fc.ViewUtils;

import h8.Checks;

import pa.AdCallback;

import w.BuildersKt;

public final class AdClosedListener implements AdCallback {

    /**
     * Must match the fragment's real class; a mismatch throws ClassCastException at the cast when
     * the ad closes.
     */
    public final int Kind;
    public final PhotoOptionsFragment fragment;

    /**
     * Adapter index that is read only when the ad closes, so the adapter must still hold an item
     * at this position then.
     */
    public final int position;

    public AdClosedListener(PhotoOptionsFragment fragment, int position, int Kind) {
        this.Kind = Kind;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onAdClosed() {
        switch (Kind) {
            case 0:
                FavImagesOfCatFragment favFragment = (FavImagesOfCatFragment) this.fragment;
                int favMode = FavImagesOfCatFragment.DEFAULT_MODE;
                Checks.checkNotNullParameter(favFragment, "this$0");
                // The photo is looked up at close time, not when the listener is built, so a
                // change to the list in between changes which photo is used.
                PhotoDetails favPhoto = favFragment.adapter.getPhoto(this.position);
                favPhoto.getID();
                BuildersKt.launch(ViewUtils.getLifecycleScope(favFragment.u()), Dispatchers.Main, 0,
                        new FavPhotoCoroutine(favFragment, favPhoto, null), 2);
                return;
            case 1:
                ImagesOfCatFragment catFragment = (ImagesOfCatFragment) this.fragment;
                int catMode = ImagesOfCatFragment.DEFAULT_MODE;
                Checks.checkNotNullParameter(catFragment, "this$0");
                PhotoDetails catPhoto = catFragment.adapter.getPhoto(this.position);
                catPhoto.getID();
                BuildersKt.launch(ViewUtils.getLifecycleScope(catFragment.u()), Dispatchers.Main, 0,
                        new CatPhotoCoroutine(catFragment, catPhoto, null), 2);
                return;
            case 2:
                NewImagesFragment newFragment = (NewImagesFragment) this.fragment;
                int viewType = NewImagesFragment.INITIAL_VIEW_TYPE;
                Checks.checkNotNullParameter(newFragment, "this$0");
                PhotoDetails newPhoto = newFragment.adapter.getPhoto(this.position);
                newPhoto.getID();
                BuildersKt.launch(ViewUtils.getLifecycleScope(newFragment.u()), Dispatchers.Main, 0,
                        new NewPhotoCoroutine(newFragment, newPhoto, null), 2);
                return;
            default:
                SearchImagesFragment searchFragment = (SearchImagesFragment) this.fragment;
                int defaultIndex = SearchImagesFragment.defaultIndex;
                Checks.checkNotNullParameter(searchFragment, "this$0");
                // The search branch reads photoAdapter, where the other branches read adapter.
                PhotoDetails searchPhoto = searchFragment.photoAdapter.getPhoto(this.position);
                searchPhoto.getID();
                BuildersKt.launch(ViewUtils.getLifecycleScope(searchFragment.u()), Dispatchers.Main, 0,
                        new SearchPhotoCoroutine(searchFragment, searchPhoto, null), 2);
                return;
        }
    }
}
