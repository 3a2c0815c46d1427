/*
 * Carries the album screen's navigation arguments and rebuilds them from the Bundle passed to the
 * screen.
 */
package com.brasatia.photos.frg

import android.os.Bundle
import androidx.navigation.NavArgs
import com.brasatia.photos.data.AlbumView

/** The album screen's arguments: the album, and the photo to show first (0 for none). */
data class ImagesOfCatFragmentArgs(val cat: AlbumView, val imageToShow: Int = 0) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImagesOfCatFragmentArgs {
            // The class loader is set so that getSerializable can resolve AlbumView while
            // deserializing.
            bundle.classLoader = ImagesOfCatFragmentArgs::class.java.classLoader
            val cat = bundle.getSerializable("cat") as AlbumView?
                ?: throw IllegalArgumentException("Argument \"cat\" is marked as non-null but was passed a null value.")
            // A missing imageToShow reads as 0, which matches the constructor default.
            return ImagesOfCatFragmentArgs(cat, bundle.getInt("imageToShow", 0))
        }
    }
}
