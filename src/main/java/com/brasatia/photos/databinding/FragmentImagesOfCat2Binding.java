/*
 * Holds typed references to the views of layout fragment_images_of_cat2 under one
 * CoordinatorLayout root. Unlike a generated binding, it has no inflate or bind step, so whoever
 * constructs it must find each view and pass it in. The constructor stores every argument as given
 * and checks none for null; getRoot then returns the root passed in.
 */
package com.brasatia.photos.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.ChipGroup;

/** The views of fragment_images_of_cat2, as view binding would generate them. */
public final class FragmentImagesOfCat2Binding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final ChipGroup ch;
    public final CoordinatorLayout coordinator;
    public final Toolbar imagesToolbar;
    public final AppBarLayout mainAppBar;
    public final CollapsingToolbarLayout mainCol;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerview;
    public final HorizontalScrollView sccc;

    /**
     * rootView and coordinator share the type CoordinatorLayout, so passing them in swapped order
     * still compiles; keep to the parameter order.
     */
    public FragmentImagesOfCat2Binding(CoordinatorLayout rootView, ChipGroup ch, CoordinatorLayout coordinator,
            Toolbar imagesToolbar, AppBarLayout mainAppBar, CollapsingToolbarLayout mainCol, ProgressBar progressBar,
            RecyclerView recyclerview, HorizontalScrollView sccc) {
        this.rootView = rootView;
        this.ch = ch;
        this.coordinator = coordinator;
        this.imagesToolbar = imagesToolbar;
        this.mainAppBar = mainAppBar;
        this.mainCol = mainCol;
        this.progressBar = progressBar;
        this.recyclerview = recyclerview;
        this.sccc = sccc;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
