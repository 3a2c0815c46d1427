/*
 * Holds the navigation arguments for the album images screen: one non-null AlbumView read from a
 * Bundle under the key "cat". fromBundle validates the bundle and builds the instance. equals and
 * hashCode depend only on the album, so two args objects with equal albums compare equal.
 */
package app.photos.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.brasatia.photos.data.AlbumView;

import java.io.Serializable;

public final class ImagesOfCatArgs implements NavArgs {
    public final AlbumView album;

    public ImagesOfCatArgs(AlbumView albumView) {
        this.album = albumView;
    }

    public static final ImagesOfCatArgs fromBundle(Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "bundle");
        // Setting the class loader first lets the Bundle restore the AlbumView class when get is
        // called.
        bundle.setClassLoader(ImagesOfCatArgs.class.getClassLoader());
        if (!bundle.containsKey("cat")) {
            throw new IllegalArgumentException("Required argument \"cat\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(AlbumView.class) || Serializable.class.isAssignableFrom(AlbumView.class)) {
            AlbumView albumView = (AlbumView) bundle.get("cat");
            if (albumView != null) {
                return new ImagesOfCatArgs(albumView);
            }
            throw new IllegalArgumentException("Argument \"cat\" is marked as non-null but was passed a null value.");
        } else {
            throw new UnsupportedOperationException(AlbumView.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImagesOfCatArgs)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.album, ((ImagesOfCatArgs) obj).album);
    }

    @Override
    public final int hashCode() {
        return this.album.hashCode();
    }

    @Override
    public final String toString() {
        return "FavImagesOfCatFragmentArgs(cat=" + this.album + ")";
    }
}
