/*
 * Holds typed references to the views of layout fragment_new_images: a toolbar, a RecyclerView and
 * a ProgressBar under a ConstraintLayout root. The caller finds the views and passes them in, the
 * constructor stores each unchecked, and getRoot hands back the root given.
 */
package com.brasatia.photos.databinding;

import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** The views of fragment_new_images, as view binding would generate them. */
public final class FragmentNewImagesBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Toolbar imagesToolbar;
    public final RecyclerView newImagesRecyclerview;
    public final ProgressBar progressBar;

    public FragmentNewImagesBinding(ConstraintLayout rootView, Toolbar imagesToolbar, RecyclerView newImagesRecyclerview,
            ProgressBar progressBar) {
        this.rootView = rootView;
        this.imagesToolbar = imagesToolbar;
        this.newImagesRecyclerview = newImagesRecyclerview;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
