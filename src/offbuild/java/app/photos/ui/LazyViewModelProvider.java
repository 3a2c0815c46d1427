/*
 * Lazy producer whose Kind picks what invoke returns: 0 gives the PhotosDatabase instance from the
 * companion, 1 a new PhotoRepository over the owner's database, and any other value a NavState
 * wrapping such a repository. Kinds other than 0 build a new repository on every call.
 */
package app.photos.ui;

import app.photos.data.PhotoRepository;

import com.brasatia.photos.db.PhotosDatabase;

import o1.NavState;

import vb.BooleanProvider;

import wb.Lambda;

public final class LazyViewModelProvider extends Lambda implements BooleanProvider {

    public final int Kind;

    public final PhotoOptionsFragment owner;

    public LazyViewModelProvider(PhotoOptionsFragment ownerProducer, int Kind) {
        super(0);
        this.Kind = Kind;
        this.owner = ownerProducer;
    }

    @Override
    public final Object invoke() {
        switch (Kind) {
            case 0:
                return PhotosDatabase.companion.getInstance(this.owner.X());
            case 1:
                PhotoRepository owner2 = new PhotoRepository(this.owner.getDatabase());
                return owner2;
            default:
                PhotoRepository owner3 = new PhotoRepository(this.owner.getDatabase());
                return new NavState(owner3);
        }
    }
}
