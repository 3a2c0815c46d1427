package app.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputEditText;
import com.brasatia.photos.HomeActivity;
import com.brasatia.photos.frg.SearchImagesFragment;

import intrinsics.Checks;

import dialogs.BaseDialog;
import dialogs.MediaSource;

import app.home2.RouteController;

import app.work.db.SearchBinding;

import app.imaging.ItemAction;
import app.imaging.SettingsKt;

import app.model.FavPhotoCategory;

import app.ui.holders.CategoryTitleViewHolder;

import fallback.FallbackHandler;

import providers.BooleanProvider;

/**
 * One listener for four click actions: action picks the case and fixes which types target and
 * extra must be, else the casts throw.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object extra;

    public ActionClickListener(int action, Object target, Object extra) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // target is the RouteController and extra the TopLevelConfig; the fallback runs only
            // when navigateUp returns false.
            case 0:
                RouteController navController = (RouteController) target;
                TopLevelConfig configuration = (TopLevelConfig) extra;
                Checks.checkNotNullParameter(navController, "$navController");
                Checks.checkNotNullParameter(configuration, "$configuration");

                navController.getCurrentDestination();

                if (!navController.navigateUp()) {
                    // Otherwise, continue with the default behavior
                    NavigateUpHandler function0 = configuration.navigateUpHandler;
                    // A null handler means a failed navigateUp does nothing more; a non-null one
                    // must be a FallbackHandler, and its boolean result is discarded.
                    if (function0 != null) {
                        FallbackHandler handler = (FallbackHandler) function0;
                        int kind = handler.kind;
                        BooleanProvider supplier = handler.supplier;
                        switch (kind) {
                            case 0:
                                ((Boolean) supplier.get()).booleanValue();
                                break;
                            case 1:
                                ((Boolean) supplier.get()).booleanValue();
                                break;
                            default:
                                ((Boolean) supplier.get()).booleanValue();
                                break;
                        }
                    }
                }
                return;
            // Dismisses the dialog before clearing the rate-us flags and resetting CONTENT_UPDATES
            // to 0 in the activity's settings.
            case 1:
                BaseDialog mediaDialog = (MediaSource) target;
                HomeActivity context = (HomeActivity) extra;
                mediaDialog.dismiss();
                SettingsKt.setRateUsShown(context, false);
                SettingsKt.setIntPref(context, "CONTENT_UPDATES", 0);
                SettingsKt.setShouldShowRateUs(context, false);
                return;
            case 2:
                TextInputEditText searchText = (TextInputEditText) target;
                SearchImagesFragment fragment = (SearchImagesFragment) extra;
                Checks.checkNotNullParameter(searchText, "$searchText");
                Checks.checkNotNullParameter(fragment, "this$0");
                // The text is always cleared; trends reload only when they are not already
                // showing.
                searchText.setText("");
                if (!fragment.showingTrends) {
                    // Any exception while reloading trends, including a null binding, is swallowed
                    // so the click ends quietly.
                    try {
                        SearchBinding s = fragment.binding;
                        Checks.checkNotNull(s);
                        ProgressBar progressBar = (ProgressBar) s.progressBar;
                        progressBar.setVisibility(View.VISIBLE);
                        fragment.showTrends();
                    } catch (Exception ignored) {
                    }
                }
                return;
            // Every action value other than 0, 1 and 2 lands here.
            default:
                FavPhotoCategory category = (FavPhotoCategory) target;
                CategoryTitleViewHolder holder = (CategoryTitleViewHolder) extra;
                Checks.checkNotNullParameter(holder, "this$0");
                category.getNAME();
                // Reports the holder's current position to its item listener as a SELECT.
                int position = holder.getPosition();
                holder.itemClickListener.handleEvent(position, ItemAction.SELECT);

        }
    }

}
