package com.brasatia.photos.frg;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.compat.ViewUtilsBase;

import com.brasatia.photos.R;
import com.brasatia.photos.data.PhotoDetails;

import e5.AdLoader;

import fc.DispatcherProvider;
import fc.ViewUtils;

import h8.Checks;

import i.ToolbarActivity;

import java.util.HashSet;

import jb.TodoError;

import k1.ArgumentsSupplier;

import photos.adapter.PhotoAdapter;

import pa.AdState;

import app.model.SpacingItemDecoration;

import app.home2.NavArgsLazy;
import app.home2.NavigationController;
import app.home2.NavigationGraph;

import app.work.db.CursorColumns;

import app.photos.ui.AdClosedListener;
import app.photos.ui.FavImageToggleCoroutine;
import app.photos.ui.FavImagesLifecycleCollector;
import app.photos.ui.FavImagesUpdateContinuation;
import app.photos.ui.FunctionReferenceKey;
import app.photos.ui.ImagesOfCatArgs;
import app.photos.ui.PhotoOptionsFragment;
import app.photos.ui.ValueFactory;

import app.ui.TopLevelConfig;

import w.Coroutines;

import wb.KotlinClasses;

import y5.NavigationHelper;

import app.imaging.ItemAction;
import app.imaging.ListMode;

import app.work3.ToolbarListBinding;

/**
 * Shows one album's photos in a grid. The album comes from ImagesOfCatArgs. The binding is
 * non-null only between onCreateView and onDestroyView.
 */
public final class FavImagesOfCatFragment extends PhotoOptionsFragment {
    public ToolbarListBinding binding;
    public final NavArgsLazy viewModel2 = new NavArgsLazy(KotlinClasses.of(ImagesOfCatArgs.class), new ArgumentsSupplier(4, this));
    public final PhotoAdapter adapter = new PhotoAdapter(this, 1, this, ListMode.FAV);

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Checks.checkNotNullParameter(view, "view");
        Activity activity = getActivity();
        PhotoAdapter photoAdapter = this.adapter;
        // getActivity can be null when the fragment is detached, and the check then skips. A PICK
        // or GET_CONTENT launch sets layoutMode to 3 and turns on selection mode.
        if (activity != null && (Checks.areEqual("android.intent.action.PICK", activity.getIntent().getAction())
                || Checks.areEqual("android.intent.action.GET_CONTENT", activity.getIntent().getAction()))) {
            photoAdapter.layoutMode = 3;
            photoAdapter.selectionMode = true;
        }
        requireContext();
        // layoutMode must be settled before this point, because it is read here when the manager
        // is built.
        this.layoutManager = new GridLayoutManager(photoAdapter.layoutMode);
        ToolbarListBinding currentBinding = this.binding;
        Checks.checkNotNull(currentBinding);
        ((RecyclerView) currentBinding.second).setLayoutManager(getLayoutManager());
        ToolbarListBinding listBinding = this.binding;
        Checks.checkNotNull(listBinding);
        RecyclerView recyclerView = (RecyclerView) listBinding.second;
        // Item spacing is the cm_dp_4 dimension converted to pixels for the current screen.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.cm_dp_4);
        recyclerView.g(new SpacingItemDecoration(dimensionPixelSize));
        ToolbarListBinding adapterBinding = this.binding;
        Checks.checkNotNull(adapterBinding);
        ((RecyclerView) adapterBinding.second).setAdapter(this.adapter);
        NavigationController navigationController = NavigationHelper.findController(this);
        NavigationGraph graph = navigationController.getGraph();
        ValueFactory falseCase = ValueFactory.falseCase;
        // The graph's start destination is the only top-level destination
        HashSet hashSet = new HashSet();
        int baseId = NavigationGraph.BASE_ID;
        // Only one ID goes into the set, so the toolbar treats just that destination as top-level.
        hashSet.add(ViewUtilsBase.findLastDestination(graph).id);
        FunctionReferenceKey functionReferenceKey = new FunctionReferenceKey(falseCase, 0);
        TopLevelConfig topLevelConfig = new TopLevelConfig(hashSet, functionReferenceKey);
        ToolbarListBinding toolbarBinding = this.binding;
        Checks.checkNotNull(toolbarBinding);
        Toolbar toolbar = (Toolbar) toolbarBinding.first;
        Checks.checkNotNullExpressionValue(toolbar, "favImagesToolbar");
        CursorColumns.setupWithNavigation(toolbar, navigationController, topLevelConfig);
        // Both coroutines use the view lifecycle owner's scope, one for each of the two tasks.
        Coroutines.launch(ViewUtils.scopeOf(getViewLifecycleOwner()), null, 0, new FavImagesLifecycleCollector(this, null), 3);
        Coroutines.launch(ViewUtils.scopeOf(getViewLifecycleOwner()), null, 0, new FavImageToggleCoroutine(this, null), 3);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The transition stays postponed until startPostponedEnterTransition is called.
        postponeEnterTransition();
    }

    @Override
    public final void onDestroyView() {
        called = true;
        this.binding = null;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Checks.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_fav_images_of_cat, viewGroup, false);
        // i always holds the ID being looked up, so the exception names the first missing view.
        int i = R.id.fav_images_toolbar;
        Toolbar toolbar = (Toolbar) ViewUtils.findChildViewById(inflate, R.id.fav_images_toolbar);
        if (toolbar != null) {
            i = R.id.fav_recyclerview;
            RecyclerView recyclerView = (RecyclerView) ViewUtils.findChildViewById(inflate, R.id.fav_recyclerview);
            if (recyclerView != null) {
                i = R.id.progressBar;
                ProgressBar progressBar = (ProgressBar) ViewUtils.findChildViewById(inflate, R.id.progressBar);
                if (progressBar != null) {
                    this.binding = new ToolbarListBinding((ConstraintLayout) inflate, toolbar, recyclerView, progressBar);
                    // The title is read from the navigation arguments while the view is being
                    // created.
                    toolbar.setTitle(((ImagesOfCatArgs) this.viewModel2.getValue()).album.getName());
                    // The host must be a ToolbarActivity. The cast fails for any other host, and
                    // the null check fails if the fragment is detached.
                    ToolbarActivity hostActivity = (ToolbarActivity) getActivity();
                    Checks.checkNotNull(hostActivity);
                    hostActivity.setSupportActionBar(toolbar);
                    ToolbarListBinding currentBinding = this.binding;
                    Checks.checkNotNull(currentBinding);
                    return (ConstraintLayout) currentBinding.root;
                }
            }
        }
        String concat = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(i));
        throw new NullPointerException(concat);
    }

    @Override
    public final void handleEvent(int i, ItemAction itemAction) {
        PhotoDetails photoDetails;
        // A position of -1 is ignored entirely, so no case below ever receives it.
        if (i != -1) {
            PhotoAdapter photoAdapter = this.adapter;
            switch (itemAction.ordinal()) {
                case 2:
                    photoDetails = photoAdapter.getPhoto(i);
                    // The photo is read on the calling thread before launch. The update then runs
                    // on DispatcherProvider.io.
                    Coroutines.launch(ViewUtils.scopeOf(getViewLifecycleOwner()), DispatcherProvider.io, 0, new FavImagesUpdateContinuation(this, photoDetails, null), 2);
                    return;
                case 3:
                    // Cases 3 to 5 differ only in the package string passed to confirmRename.
                    confirmRename(photoAdapter.getPhoto(i), "");
                    return;
                case 4:
                    confirmRename(photoAdapter.getPhoto(i), "com.whatsapp");
                    return;
                case 5:
                    confirmRename(photoAdapter.getPhoto(i), "com.facebook.katana");
                    return;
                case 6:
                    throw new TodoError();
                case 7:
                    throw new TodoError();
                case 8:
                    photoDetails = photoAdapter.getPhoto(i);
                    photoDetails.isFavorite();
                    launchAction(photoDetails);
                    return;
                case 9:
                    throw new TodoError();
                case 10:
                    throw new TodoError();
                case 11:
                    throw new TodoError();
                case 12:
                    ToolbarListBinding currentBinding = this.binding;
                    Checks.checkNotNull(currentBinding);
                    RecyclerView recyclerView = (RecyclerView) currentBinding.second;
                    Checks.checkNotNullExpressionValue(recyclerView, "favRecyclerview");
                    // The options window is anchored to the list itself, not to the item view.
                    showOptionsWindow(recyclerView, photoAdapter.getPhoto(i));
                    return;
                case 13:
                    throw new TodoError();
                case 14:
                    photoDetails = photoAdapter.getPhoto(i);
                    confirmDelete(photoDetails);
                    return;
                case 15:
                    AdLoader adLoader = AdState.loader;
                    // The listener receives i, so the action still targets the same position after
                    // the ad closes.
                    AdState.show(requireActivity(), new AdClosedListener(this, i, 0));
                    return;
                default:
                    return;
            }
        }
    }
}
