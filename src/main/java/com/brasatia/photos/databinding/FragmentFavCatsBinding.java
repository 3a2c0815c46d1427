/*
 * Holds the views of the favourite albums screen, built by the caller from views it has already
 * found. UpdateTask's kind 4 uses the list view's progressBar and noRecordsText when each list of
 * albums arrives.
 */
package com.brasatia.photos.databinding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** The views of fragment_fav_cats, as view binding would generate them. */
public final class FragmentFavCatsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView favCatsRecyclerview;
    public final Toolbar favCatsToolbar;
    /**
     * UpdateTask shows this only when the list of favourite albums is empty, and hides it
     * otherwise.
     */
    public final TextView noRecordsText;
    public final ProgressBar progressBar;

    /**
     * The caller must pass the views already found in the layout. No null checks are made.
     */
    public FragmentFavCatsBinding(ConstraintLayout rootView, RecyclerView favCatsRecyclerview, Toolbar favCatsToolbar,
            TextView noRecordsText, ProgressBar progressBar) {
        this.rootView = rootView;
        this.favCatsRecyclerview = favCatsRecyclerview;
        this.favCatsToolbar = favCatsToolbar;
        this.noRecordsText = noRecordsText;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
