/*
 * Opens an album from the search screen, as a coroutine body that never suspends. It passes the
 * album and the chosen photo's ID to AppConstants.DEFAULT_CONFIG.actionOpenAlbum and hands the
 * result, with the fragment, to the calls that follow. create copies the album, photo and fragment
 * into a new instance for each continuation, and invoke runs it at once.
 */
package app.photos.ui;

import app.home.AppConstants;
import com.brasatia.photos.data.AlbumView;
import com.brasatia.photos.data.PhotoDetails;
import com.brasatia.photos.frg.SearchImagesFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SearchAlbumLoader extends SuspendLambda implements Function2 {
    public final AlbumView album;
    public final PhotoDetails photo;
    public final SearchImagesFragment fragment;

    public SearchAlbumLoader(AlbumView albumView, PhotoDetails photoDetails, SearchImagesFragment searchImagesFragment, Continuation continuation) {
        super(2, continuation);
        this.album = albumView;
        this.photo = photoDetails;
        this.fragment = searchImagesFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchAlbumLoader(this.album, this.photo, this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SearchAlbumLoader create = (SearchAlbumLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AlbumView albumView = this.album;
        h8.p0_2.k(albumView);
        // photo must be non-null, since getID() is called on it directly; with photo ID 42, the
        // action is built from this album and 42.
        r1.k0_2 b = AppConstants.DEFAULT_CONFIG.actionOpenAlbum(albumView, this.photo.getID());
        y5.a_2.i(this.fragment).o(b);
        return Unit.INSTANCE;
    }
}
