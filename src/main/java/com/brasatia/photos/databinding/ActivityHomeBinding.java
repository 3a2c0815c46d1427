/*
 * Ties layout activity_home to typed fields for its ad panel, bottom navigation and fragment host.
 * inflate builds the view tree and passes it to bind. bind looks up each required view in turn and
 * either returns a complete binding or throws, naming the first view it could not find.
 */
package com.brasatia.photos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import com.brasatia.photos.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The view binding of layout activity_home.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adsPanel;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private ActivityHomeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adsPanel,
      @NonNull BottomNavigationView bottomNav, @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.adsPanel = adsPanel;
    this.bottomNav = bottomNav;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so the root passed to bind is always
    // the layout's own root. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so the error names the view that was missing. For
    // example, if bottom_nav is absent, id stays R.id.bottom_nav.
    int id = R.id.ads_panel;
    FrameLayout adsPanel = rootView.findViewById(id);
    if (adsPanel != null) {
      id = R.id.bottom_nav;
      BottomNavigationView bottomNav = rootView.findViewById(id);
      if (bottomNav != null) {
        id = R.id.nav_host_fragment;
        FragmentContainerView navHostFragment = rootView.findViewById(id);
        if (navHostFragment != null) {
          // The layout's root must be a LinearLayout, or this cast fails.
          return new ActivityHomeBinding((LinearLayout) rootView, adsPanel, bottomNav,
              navHostFragment);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
