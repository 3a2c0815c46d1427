/*
 * Holds the views of an album's favourite photos screen, built by the caller from views it has
 * already found. UpdateTask's kind 5 hides progressBar once the first list of photos arrives.
 */
package com.brasatia.photos.databinding;

import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** The views of fragment_fav_images_of_cat, as view binding would generate them. */
public final class FragmentFavImagesOfCatBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Toolbar favImagesToolbar;
    public final RecyclerView favRecyclerview;
    /**
     * Stays visible until UpdateTask receives a list for this screen.
     */
    public final ProgressBar progressBar;

    /**
     * The caller must pass views already found in the layout. Nothing is checked here.
     */
    public FragmentFavImagesOfCatBinding(ConstraintLayout rootView, Toolbar favImagesToolbar, RecyclerView favRecyclerview,
            ProgressBar progressBar) {
        this.rootView = rootView;
        this.favImagesToolbar = favImagesToolbar;
        this.favRecyclerview = favRecyclerview;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
