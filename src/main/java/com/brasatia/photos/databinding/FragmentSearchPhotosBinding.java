/*
 * Holds typed references to the views of layout fragment_search_photos: a search header with its
 * input, a list, a progress bar, a title and a view-type image. No lookup happens here: the
 * constructor only stores the views it is handed, null or not, and getRoot returns the root it was
 * given.
 */
package com.brasatia.photos.databinding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** The views of fragment_search_photos, as view binding would generate them. */
public final class FragmentSearchPhotosBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView recyclerview;
    public final ConstraintLayout searchBarHeader;
    public final TextInputLayout searchBarLayout;
    public final Toolbar searchMsgToolbar;
    public final ProgressBar searchProgressBar;
    public final TextInputEditText searchText;
    public final TextView trendTitle;
    public final ImageView viewTypeBtn;

    /**
     * rootView and searchBarHeader are both ConstraintLayout, so swapping those two arguments
     * compiles without complaint; keep to the parameter order.
     */
    public FragmentSearchPhotosBinding(ConstraintLayout rootView, RecyclerView recyclerview, ConstraintLayout searchBarHeader,
            TextInputLayout searchBarLayout, Toolbar searchMsgToolbar, ProgressBar searchProgressBar,
            TextInputEditText searchText, TextView trendTitle, ImageView viewTypeBtn) {
        this.rootView = rootView;
        this.recyclerview = recyclerview;
        this.searchBarHeader = searchBarHeader;
        this.searchBarLayout = searchBarLayout;
        this.searchMsgToolbar = searchMsgToolbar;
        this.searchProgressBar = searchProgressBar;
        this.searchText = searchText;
        this.trendTitle = trendTitle;
        this.viewTypeBtn = viewTypeBtn;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
