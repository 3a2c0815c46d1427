/*
 * Handles clicks for several screens with one listener, where the int action picks the behaviour
 * and target and extra carry the objects that branch casts and uses. Action 0 navigates up with a
 * fallback, 1 dismisses the rating dialog and resets its preferences, 2 clears the search field
 * and may reload trends, and any other value selects a category row. A mismatched target or extra
 * for the chosen action fails with a ClassCastException at click time.
 */
package app.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.ui.AppBarConfiguration;

import com.google.android.material.textfield.TextInputEditText;
import com.brasatia.photos.HomeActivity;
import com.brasatia.photos.frg.SearchImagesFragment;

import kotlin.jvm.internal.Intrinsics;

import com.brasatia.photos.databinding.FragmentSearchPhotosBinding;

import app.imaging.ItemAction;
import app.imaging.SettingsKt;

import app.ui.holders.CategoryTitleViewHolder;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Only 0, 1 and 2 have their own branches; every other value, negative included, falls to the
     * category-row branch.
     */
    public final int action;
    public final Object target;
    /**
     * The default branch reads only this field and ignores target.
     */
    public final Object extra;

    public ActionClickListener(int action, Object target, Object extra) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // target is the NavController and extra the AppBarConfiguration; the fallback runs only
            // when navigateUp returns false.
            case 0:
                NavController navController = (NavController) target;
                AppBarConfiguration configuration = (AppBarConfiguration) extra;
                Intrinsics.checkNotNullParameter(navController, "$navController");
                Intrinsics.checkNotNullParameter(configuration, "$configuration");

                if (!navController.navigateUp()) {
                    // Otherwise, continue with the default behavior
                    AppBarConfiguration.OnNavigateUpListener fallbackListener = configuration.getFallbackOnNavigateUpListener();
                    // A null handler means a failed navigateUp does nothing more; a non-null one's
                    // boolean result is discarded.
                    if (fallbackListener != null) {
                        fallbackListener.onNavigateUp();
                    }
                }
                return;
            // Needs an AlertDialog as target and the HomeActivity as extra; the dialog is closed
            // first, then the rate-us shown and should-show flags are set false and the
            // CONTENT_UPDATES int preference is set to 0.
            case 1:
                AlertDialog dialog = (AlertDialog) target;
                HomeActivity context = (HomeActivity) extra;
                dialog.dismiss();
                SettingsKt.setRateUsShown(context, false);
                SettingsKt.setIntPref(context, "CONTENT_UPDATES", 0);
                SettingsKt.setShouldShowRateUs(context, false);
                return;
            case 2:
                TextInputEditText searchText = (TextInputEditText) target;
                SearchImagesFragment fragment = (SearchImagesFragment) extra;
                Intrinsics.checkNotNullParameter(searchText, "$searchText");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                searchText.setText("");
                // The field is always cleared, but trends are reloaded only when they are not
                // already showing, so clearing while trends are visible does nothing more.
                if (!fragment.showingTrends) {
                    // Any exception here is swallowed, including the NullPointerException that
                    // checkNotNull throws when the binding is null, so the click then only clears
                    // the text.
                    try {
                        FragmentSearchPhotosBinding binding = fragment._binding;
                        Intrinsics.checkNotNull(binding);
                        ProgressBar progressBar = binding.searchProgressBar;
                        progressBar.setVisibility(View.VISIBLE);
                        fragment.showTrends();
                    } catch (Exception ignored) {
                    }
                }
                return;
            // Needs a CategoryTitleViewHolder as extra.
            default:
                CategoryTitleViewHolder holder = (CategoryTitleViewHolder) extra;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                // The position is read when the click happens, not when the listener was built, so
                // the index passed with SELECT is the holder's position at click time.
                int position = holder.getPosition();
                holder.itemClickListener.handleEvent(position, ItemAction.SELECT);

        }
    }

}
