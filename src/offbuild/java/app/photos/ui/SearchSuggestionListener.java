package app.photos.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import app.imaging.ItemAction;
import app.listeners.ItemEventListener;
import app.model.SearchTrend;
import app.model.TitledItem;
import app.work.db.FragmentViews;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.brasatia.photos.frg.SearchImagesFragment;

public final class SearchSuggestionListener implements ItemEventListener {
    public final SearchImagesFragment fragment;

    public SearchSuggestionListener(SearchImagesFragment searchImagesFragment) {
        this.fragment = searchImagesFragment;
    }

    // Fills the search field with the tapped trend and starts a search for it.
    @Override
    public final void handleEvent(int i, ItemAction itemAction) {
        // -1 means no valid position and is ignored. Any other i must index into the trends
        // adapter's list.
        if (i != -1) {
            SearchImagesFragment searchImagesFragment = this.fragment;
            FragmentViews binding = searchImagesFragment.binding;
            h8.p0_2.k(binding);
            ((TextInputLayout) binding.layoutView).requestFocus();
            FragmentViews binding2 = searchImagesFragment.binding;
            h8.p0_2.k(binding2);
            TextView textView = (TextInputEditText) binding2.mainView;
            Object item = searchImagesFragment.trendsAdapter.d.f.get(i);
            h8.p0_2.l(item, "getItem(...)");
            textView.setText(((TitledItem) (SearchTrend) item).getTitle());
            // The field text is set before the search so that searchImages reads the trend title.
            // The progress bar is made visible before the search starts.
            FragmentViews binding3 = searchImagesFragment.binding;
            h8.p0_2.k(binding3);
            ((ProgressBar) binding3.progressView).setVisibility(0);
            FragmentViews binding4 = searchImagesFragment.binding;
            h8.p0_2.k(binding4);
            searchImagesFragment.searchImages(String.valueOf(((TextInputEditText) binding4.mainView).getText()));
        }
    }
}
