/*
 * Holds the views of the don't-ask-again layout as final fields, so its fragment can reach the
 * buttons and texts without looking them up again. getRoot returns the ConstraintLayout that
 * contains them all.
 */
package com.brasatia.photos.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

/**
 * The view binding of layout fragment_dont_ask_again, built by DontAskAgainFragment.
 */
public final class FragmentDontAskAgainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is an invisible helper that only positions other views. Nothing here reads or
   * changes it.
   */
  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final MaterialButton noButton;

  @NonNull
  public final TextView rationaleText;

  @NonNull
  public final TextView rationaleTitle;

  @NonNull
  public final MaterialButton settingsButton;

  /**
   * Does no lookups or null checks. The caller must pass views already found in this layout, each
   * non-null as annotated.
   */
  public FragmentDontAskAgainBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline4, @NonNull MaterialButton noButton,
      @NonNull TextView rationaleText, @NonNull TextView rationaleTitle,
      @NonNull MaterialButton settingsButton) {
    this.rootView = rootView;
    this.guideline4 = guideline4;
    this.noButton = noButton;
    this.rationaleText = rationaleText;
    this.rationaleTitle = rationaleTitle;
    this.settingsButton = settingsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
