/*
 * Shows one album's photos in a grid through a PhotoAdapter created with ListType.FAV, taking the
 * album from navigation arguments of type ImagesOfCatArgs. onCreateView binds the views, titles
 * the toolbar with the album name and makes it the host's support action bar. onViewCreated then
 * sets the column count, spacing, adapter and navigation on that toolbar and starts the lifecycle
 * collector and load coroutines. handleEvent turns adapter events into favourite toggles, shares,
 * launches, option windows, clipboard copies and ad-gated updates, reading each photo from the
 * adapter by position.
 */
package com.brasatia.photos.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavArgsLazy;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.viewbinding.ViewBindings;

import com.brasatia.photos.R;
import com.brasatia.photos.data.PhotoDetails;

import com.brasatia.photos.databinding.FragmentFavImagesOfCatBinding;

import ads.AdsHelper;

import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import photos.adapter.PhotoAdapter;

import decorations.SpacingItemDecoration;

import app.photos.ui.ClipboardCopyJobKt;
import app.photos.ui.FavImagesLoadCoroutineKt;
import app.photos.ui.FavImagesDetailsContinuation;
import app.photos.ui.FavImagesLifecycleCollectorKt;
import app.photos.ui.FavImagesUpdateContinuation;
import app.photos.ui.ImagesOfCatArgs;
import app.photos.ui.PhotoOptionsFragment;
import app.imaging.ItemAction;
import app.imaging.ListType;

public final class FavImagesOfCatFragment extends PhotoOptionsFragment {
    public FragmentFavImagesOfCatBinding binding;
    /**
     * Arguments are parsed on the first getValue, which happens in onCreateView; requireArguments
     * throws if the fragment was created without arguments.
     */
    public final NavArgsLazy args = new NavArgsLazy(Reflection.getOrCreateKotlinClass(ImagesOfCatArgs.class), () -> requireArguments());
    public final PhotoAdapter adapter = new PhotoAdapter(this, 1, this, ListType.FAV);

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Activity activity = getActivity();
        // Comparing from the constant side keeps a null intent action from throwing; a launch with
        // either action gives a 3-column grid with selection mode on.
        if (activity != null && (Intent.ACTION_PICK.equals(activity.getIntent().getAction())
                || Intent.ACTION_GET_CONTENT.equals(activity.getIntent().getAction()))) {
            // Set before the GridLayoutManager below, which takes its span count from layoutMode.
            adapter.layoutMode = 3;
            adapter.selectionMode = true;
        }
        requireContext();
        this.layoutManager = new GridLayoutManager(requireContext(), adapter.layoutMode);
        FragmentFavImagesOfCatBinding currentBinding = this.binding;
        Intrinsics.checkNotNull(currentBinding);
        currentBinding.favRecyclerview.setLayoutManager(getLayoutManager());
        FragmentFavImagesOfCatBinding listBinding = this.binding;
        Intrinsics.checkNotNull(listBinding);
        RecyclerView recyclerView = listBinding.favRecyclerview;
        // The same pixel size, converted from the dimension resource for the screen density, is
        // used for both spacing arguments.
        int spacing = getResources().getDimensionPixelSize(R.dimen.cm_dp_4);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing, spacing));
        FragmentFavImagesOfCatBinding adapterBinding = this.binding;
        Intrinsics.checkNotNull(adapterBinding);
        adapterBinding.favRecyclerview.setAdapter(this.adapter);
        NavController navigationController = NavHostFragment.findNavController(this);
        NavGraph graph = navigationController.getGraph();
        // The graph's start destination is the only top-level destination
        AppBarConfiguration topLevelConfig = new AppBarConfiguration.Builder(graph).build();
        FragmentFavImagesOfCatBinding toolbarBinding = this.binding;
        Intrinsics.checkNotNull(toolbarBinding);
        Toolbar toolbar = toolbarBinding.favImagesToolbar;
        // Runs after onCreateView made this toolbar the support action bar, so the navigation
        // wiring applies to the bar already installed.
        NavigationUI.setupWithNavController(toolbar, navigationController, topLevelConfig);
        // Both coroutines run on the main thread in the view lifecycle scope and are cancelled
        // when the view is destroyed; they start in launch order, but nothing here orders their
        // progress.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> FavImagesLifecycleCollectorKt.FavImagesLifecycleCollector(this, continuation));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> FavImagesLoadCoroutineKt.FavImagesLoadCoroutine(this, continuation));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The enter transition waits until startPostponedEnterTransition is called.
        postponeEnterTransition();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Later reads of binding fail at checkNotNull until onCreateView runs again.
        this.binding = null;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = layoutInflater.inflate(R.layout.fragment_fav_images_of_cat, viewGroup, false);
        // missingId holds the ID being looked up, so the exception names the first missing view.
        int missingId = R.id.fav_images_toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.fav_images_toolbar);
        if (toolbar != null) {
            missingId = R.id.fav_recyclerview;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.fav_recyclerview);
            if (recyclerView != null) {
                missingId = R.id.progressBar;
                ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.progressBar);
                if (progressBar != null) {
                    this.binding = new FragmentFavImagesOfCatBinding((ConstraintLayout) view, toolbar, recyclerView, progressBar);
                    // First read of args, so a missing arguments bundle throws here, before the
                    // action bar is set.
                    toolbar.setTitle(((ImagesOfCatArgs) this.args.getValue()).album.getName());
                    // The host must be an AppCompatActivity. The cast fails for any other host, and
                    // the null check fails if the fragment is detached.
                    AppCompatActivity hostActivity = (AppCompatActivity) getActivity();
                    Intrinsics.checkNotNull(hostActivity);
                    hostActivity.setSupportActionBar(toolbar);
                    FragmentFavImagesOfCatBinding currentBinding = this.binding;
                    Intrinsics.checkNotNull(currentBinding);
                    return currentBinding.getRoot();
                }
            }
        }
        // For example, with the toolbar present but fav_recyclerview absent, missingId is
        // R.id.fav_recyclerview and the message names it; progressBar is checked only once both
        // earlier views exist.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void handleEvent(int position, ItemAction action) {
        PhotoDetails photoDetails;
        // Events with position -1 are dropped, so getPhoto is never called with it.
        if (position != -1) {
            // Cases follow ItemAction's declaration order; ordinals 0 and 1 and any ordinal above
            // 15 fall to default and do nothing.
            switch (action.ordinal()) {
                case 2:
                    photoDetails = adapter.getPhoto(position);
                    // The photo is read on the calling thread before launch. The favourite toggle
                    // then runs on Dispatchers.IO.
                    PhotoDetails toggled = photoDetails;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new FavImagesDetailsContinuation(this, toggled).invoke(continuation));
                    return;
                case 3:
                    // Cases 3 to 5 differ only in the package string passed to sharePhoto.
                    sharePhoto(adapter.getPhoto(position), "");
                    return;
                case 4:
                    sharePhoto(adapter.getPhoto(position), "com.whatsapp");
                    return;
                case 5:
                    sharePhoto(adapter.getPhoto(position), "com.facebook.katana");
                    return;
                case 6:
                    throw new NotImplementedError();
                case 7:
                    throw new NotImplementedError();
                case 8:
                    photoDetails = adapter.getPhoto(position);
                    photoDetails.isFavorite();
                    // launchAction is inherited through PhotoOptionsFragment.
                    launchAction(photoDetails);
                    return;
                case 9:
                    throw new NotImplementedError();
                case 10:
                    throw new NotImplementedError();
                case 11:
                    throw new NotImplementedError();
                case 12:
                    FragmentFavImagesOfCatBinding currentBinding = this.binding;
                    Intrinsics.checkNotNull(currentBinding);
                    RecyclerView recyclerView = currentBinding.favRecyclerview;
                    // The options window is shown against the recycler view with the tapped photo;
                    // the binding must still exist here.
                    showOptionsWindow(recyclerView, adapter.getPhoto(position));
                    return;
                case 13:
                    throw new NotImplementedError();
                case 14:
                    photoDetails = adapter.getPhoto(position);
                    PhotoDetails copied = photoDetails;
                    // As in case 2, the photo is read before the launch, and the copy job runs on
                    // Dispatchers.IO.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> ClipboardCopyJobKt.ClipboardCopyJob(this, copied, (Continuation) continuation));
                    return;
                case 15:
                    // The photo is looked up when the ad closes, so the options window still opens
                    // for the same position.
                    AdsHelper.INSTANCE.show(requireActivity(), () -> {
                        PhotoDetails shown = adapter.getPhoto(position);
                        // getViewLifecycleOwner throws if the view was destroyed before this
                        // callback runs; the update itself runs on the main dispatcher.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> new FavImagesUpdateContinuation(this, shown).invoke(continuation));
                        // The callback is a Kotlin function type returning Unit, so Unit.INSTANCE
                        // is its result.
                        return Unit.INSTANCE;
                    });
                    return;
                default:
                    return;
            }
        }
    }
}
