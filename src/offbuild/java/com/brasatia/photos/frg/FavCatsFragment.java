package com.brasatia.photos.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.c2_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.WorkerFunction;

import com.google.firebase.auth.FirebaseAuth;
import com.brasatia.photos.R;

import fc.ViewUtils;

import h8.Checks;

import jb.LazyValue;
import jb.TodoError;

import k1.BaseFragment;

import photos.adapter.CategoryAdapter;

import app.home2.LayoutBinding;

import app.photos.ui.FavCatsItemClick;
import app.photos.ui.FavCatsQuery;

import app.ui.holders.PhotosViewModel;

import va.ItemActionListener;

import w.Coroutines;

import app.imaging.ItemAction;

import app.work3.ViewModelLookup;

/**
 * Lists items through CategoryAdapter. The binding is non-null only between onCreateView and
 * onDestroyView.
 */
public final class FavCatsFragment extends BaseFragment implements ItemActionListener {
    public LayoutBinding binding;
    public LinearLayoutManager layoutManager;
    public final CategoryAdapter adapter = new CategoryAdapter(this, 0);
    public final LazyValue viewModel = new LazyValue(new WorkerFunction(this, 8));

    @Override
    public final void onResume() {
        called = true;
        PhotosViewModel photosViewModel = (PhotosViewModel) new ViewModelLookup((c2_2) this).get(PhotosViewModel.class);
    }

    @Override
    public final void onDestroyView() {
        called = true;
        // Clearing the binding drops view references once the view is gone. Any later use needs a
        // new onCreateView.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Checks.checkNotNullParameter(view, "view");
        FirebaseAuth.getInstance();
        requireContext();
        this.layoutManager = new LinearLayoutManager(1);
        LayoutBinding currentBinding = this.binding;
        // This fails if it runs outside the view's lifetime, when the binding is still null.
        Checks.checkNotNull(currentBinding);
        ((RecyclerView) currentBinding.first).setLayoutManager(this.layoutManager);
        LayoutBinding listBinding = this.binding;
        Checks.checkNotNull(listBinding);
        ((RecyclerView) listBinding.first).setAdapter(this.adapter);
        // The query is launched in a scope taken from the view lifecycle owner, not from the
        // fragment itself.
        Coroutines.launch(ViewUtils.scopeOf(getViewLifecycleOwner()), null, 0, new FavCatsQuery(this, null), 3);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requireContext();
        // The enter transition stays held until startPostponedEnterTransition is called.
        postponeEnterTransition();
    }

    @Override
    public final void handleEvent(int i, ItemAction itemAction) {
        // Only ordinal 0 starts work. Ordinal 1, and any ordinal above 13, reach default and do
        // nothing.
        switch (itemAction.ordinal()) {
            case 0:
                // The click coroutine receives the adapter position i.
                Coroutines.launch(ViewUtils.scopeOf(getViewLifecycleOwner()), null, 0, new FavCatsItemClick(this, i, null), 3);
                return;
            case 2:
                throw new TodoError();
            case 3:
                throw new TodoError();
            case 4:
                throw new TodoError();
            case 5:
                throw new TodoError();
            case 6:
                throw new TodoError();
            case 7:
                throw new TodoError();
            case 8:
                throw new TodoError();
            case 9:
                throw new TodoError();
            case 10:
                throw new TodoError();
            case 11:
                throw new TodoError();
            case 12:
                throw new TodoError();
            case 13:
                throw new TodoError();
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Checks.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_fav_cats, viewGroup, false);
        // i always holds the ID being looked up, so the exception names the first missing view.
        int i = R.id.favCatsRecyclerview;
        RecyclerView recyclerView = (RecyclerView) ViewUtils.findChildViewById(inflate, R.id.favCatsRecyclerview);
        if (recyclerView != null) {
            i = R.id.fav_cats_toolbar;
            Toolbar toolbar = (Toolbar) ViewUtils.findChildViewById(inflate, R.id.fav_cats_toolbar);
            if (toolbar != null) {
                i = R.id.no_records_text;
                TextView textView = (TextView) ViewUtils.findChildViewById(inflate, R.id.no_records_text);
                if (textView != null) {
                    i = R.id.progressBar;
                    ProgressBar progressBar = (ProgressBar) ViewUtils.findChildViewById(inflate, R.id.progressBar);
                    if (progressBar != null) {
                        // The layout's root must be a ConstraintLayout, or this cast fails.
                        ConstraintLayout layout = (ConstraintLayout) inflate;
                        LayoutBinding layoutBinding = new LayoutBinding();
                        layoutBinding.root = layout;
                        layoutBinding.first = recyclerView;
                        layoutBinding.second = toolbar;
                        layoutBinding.third = textView;
                        layoutBinding.fourth = progressBar;
                        this.binding = layoutBinding;
                        return layout;
                    }
                }
            }
        }
        // This is reached only when one of the four required children is absent.
        String concat = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(i));
        throw new NullPointerException(concat);
    }
}
