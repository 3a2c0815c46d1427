/*
 * Lists categories in a vertical RecyclerView backed by CategoryAdapter, which receives the
 * fragment itself as its first argument. onCreateView must store the view binding before
 * onViewCreated reads it to attach the layout manager and adapter and to launch FavCatsQuery in
 * the view's lifecycle scope. Item actions come back through handleEvent, where only one action
 * ordinal starts work, through FavCatsItemClick. The binding is cleared in onDestroyView, so it is
 * valid only between these callbacks.
 */
package com.brasatia.photos.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasatia.photos.databinding.FragmentFavCatsBinding;
import com.brasatia.photos.db.PhotosDatabase;

import com.google.firebase.auth.FirebaseAuth;
import com.brasatia.photos.R;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NotImplementedError;
import kotlin.coroutines.EmptyCoroutineContext;

import photos.adapter.CategoryAdapter;

import app.photos.ui.FavCatsItemClickKt;
import app.photos.ui.FavCatsQueryKt;

import app.ui.holders.PhotosViewModel;

import app.photos.listeners.ItemActionListener;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.imaging.ItemAction;

public final class FavCatsFragment extends Fragment implements ItemActionListener {
    public FragmentFavCatsBinding binding;
    public LinearLayoutManager layoutManager;
    public final CategoryAdapter adapter = new CategoryAdapter(this, 0);
    /**
     * Built on first access rather than at construction, when requireContext would throw because
     * the fragment is not yet attached.
     */
    public final Lazy database = LazyKt.lazy(() -> PhotosDatabase.getInstance(requireContext()));

    @Override
    public final void onResume() {
        super.onResume();
        // Creates PhotosViewModel, or reuses the instance already scoped to this fragment, on
        // every resume.
        new ViewModelProvider(this).get(PhotosViewModel.class);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the view hierarchy; later reads of binding fail at checkNotNull until
        // onCreateView runs again.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        FirebaseAuth.getInstance();
        requireContext();
        this.layoutManager = new LinearLayoutManager(requireContext());
        FragmentFavCatsBinding currentBinding = this.binding;
        // Throws if onCreateView did not store a binding.
        Intrinsics.checkNotNull(currentBinding);
        currentBinding.favCatsRecyclerview.setLayoutManager(this.layoutManager);
        FragmentFavCatsBinding listBinding = this.binding;
        Intrinsics.checkNotNull(listBinding);
        listBinding.favCatsRecyclerview.setAdapter(this.adapter);
        // The view lifecycle scope runs FavCatsQuery on the main thread and cancels it when the
        // view is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> FavCatsQueryKt.FavCatsQuery(this, continuation));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requireContext();
        // Holds the enter transition until startPostponedEnterTransition is called for this
        // fragment.
        postponeEnterTransition();
    }

    @Override
    public final void handleEvent(int position, ItemAction action) {
        // Dispatch follows the declaration order of ItemAction, so reordering its constants
        // changes which branch runs; ordinal 1 and any ordinal above 13 do nothing.
        switch (action.ordinal()) {
            // getViewLifecycleOwner in this branch throws if an event arrives while the fragment
            // has no view.
            case 0:
                // The click coroutine receives the adapter position.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> FavCatsItemClickKt.FavCatsItemClick(this, position, continuation));
                return;
            case 2:
                throw new NotImplementedError();
            case 3:
                throw new NotImplementedError();
            case 4:
                throw new NotImplementedError();
            case 5:
                throw new NotImplementedError();
            case 6:
                throw new NotImplementedError();
            case 7:
                throw new NotImplementedError();
            case 8:
                throw new NotImplementedError();
            case 9:
                throw new NotImplementedError();
            case 10:
                throw new NotImplementedError();
            case 11:
                throw new NotImplementedError();
            case 12:
                throw new NotImplementedError();
            case 13:
                throw new NotImplementedError();
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        View view = layoutInflater.inflate(R.layout.fragment_fav_cats, viewGroup, false);
        // missingId holds the ID being looked up, so the exception names the first missing view.
        int missingId = R.id.favCatsRecyclerview;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.favCatsRecyclerview);
        if (recyclerView != null) {
            missingId = R.id.fav_cats_toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.fav_cats_toolbar);
            if (toolbar != null) {
                missingId = R.id.no_records_text;
                TextView textView = ViewBindings.findChildViewById(view, R.id.no_records_text);
                if (textView != null) {
                    missingId = R.id.progressBar;
                    ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.progressBar);
                    if (progressBar != null) {
                        // The layout's root must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        ConstraintLayout layout = (ConstraintLayout) view;
                        this.binding = new FragmentFavCatsBinding(layout, recyclerView, toolbar, textView, progressBar);
                        return layout;
                    }
                }
            }
        }
        // Reached when any lookup returns null. For example, if the recycler and toolbar exist but
        // no_records_text does not, missingId is R.id.no_records_text and the message names that
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
