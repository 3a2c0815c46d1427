/*
 * Holds typed references to the views of layout fragment_home, so callers need no lookups of their
 * own. Both inflate overloads inflate the layout and hand the root to bind. bind looks up each
 * required child once and then either builds the binding or throws, naming the first child it
 * could not find. The object never changes after construction, and getRoot returns the view to
 * hand back from a fragment's onCreateView.
 */
package com.brasatia.photos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.brasatia.photos.R;

/**
 * The view binding of layout fragment_home.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout announcementPanel;

  @NonNull
  public final TextView announcementText;

  @NonNull
  public final RecyclerView catsRecyclerView;

  @NonNull
  public final Toolbar catsToolbar;

  private FragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout announcementPanel, @NonNull TextView announcementText,
      @NonNull RecyclerView catsRecyclerView, @NonNull Toolbar catsToolbar) {
    this.rootView = rootView;
    this.announcementPanel = announcementPanel;
    this.announcementText = announcementText;
    this.catsRecyclerView = catsRecyclerView;
    this.catsToolbar = catsToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is still passed so the root gets
    // layout params that fit it, and attaching, when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so when a lookup fails the exception below names
    // exactly that view. Lookups stop at the first missing one.
    int id = R.id.announcement_panel;
    ConstraintLayout announcementPanel = rootView.findViewById(id);
    if (announcementPanel != null) {
      id = R.id.announcement_text;
      TextView announcementText = rootView.findViewById(id);
      if (announcementText != null) {
        id = R.id.cats_recycler_view;
        RecyclerView catsRecyclerView = rootView.findViewById(id);
        if (catsRecyclerView != null) {
          id = R.id.cats_toolbar;
          Toolbar catsToolbar = rootView.findViewById(id);
          if (catsToolbar != null) {
            // The root must be a LinearLayout, as this cast requires.
            return new FragmentHomeBinding((LinearLayout) rootView, announcementPanel,
                announcementText, catsRecyclerView, catsToolbar);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
