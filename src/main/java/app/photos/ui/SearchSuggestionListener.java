/*
 * Handles a tap on one of the search screen's trend suggestions: it copies the tapped trend's
 * title into the search text and starts a search with it. It reads everything through the
 * fragment's _binding and trendsAdapter, so it must only fire while the view binding is set; each
 * binding access is checked and throws on null.
 */
package app.photos.ui;

import android.view.View;
import android.widget.TextView;

import app.imaging.ItemAction;
import app.model.SearchTrendModel;
import app.photos.listeners.ItemActionListener;
import com.brasatia.photos.databinding.FragmentSearchPhotosBinding;
import com.brasatia.photos.frg.SearchImagesFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SearchSuggestionListener implements ItemActionListener {
    public final SearchImagesFragment fragment;

    public SearchSuggestionListener(SearchImagesFragment fragment) {
        this.fragment = fragment;
    }

    // Fills the search field with the tapped trend and starts a search for it.
    @Override
    public final void handleEvent(int position, ItemAction itemAction) {
        // -1 means no valid position and is ignored. Any other position must index into the trends
        // adapter's list.
        if (position != -1) {
            SearchImagesFragment searchImagesFragment = this.fragment;
            FragmentSearchPhotosBinding binding = searchImagesFragment._binding;
            Intrinsics.checkNotNull(binding);
            binding.searchBarLayout.requestFocus();
            FragmentSearchPhotosBinding binding2 = searchImagesFragment._binding;
            Intrinsics.checkNotNull(binding2);
            TextView textView = binding2.searchText;
            Object item = searchImagesFragment.trendsAdapter.getItem(position);
            Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
            // The item is cast to SearchTrendModel, so the trends adapter must hold only that
            // type.
            textView.setText(((SearchTrendModel) item).getTitle());
            FragmentSearchPhotosBinding binding3 = searchImagesFragment._binding;
            Intrinsics.checkNotNull(binding3);
            binding3.searchProgressBar.setVisibility(View.VISIBLE);
            FragmentSearchPhotosBinding binding4 = searchImagesFragment._binding;
            Intrinsics.checkNotNull(binding4);
            // The query is read back from the text field rather than from the trend, so it is
            // whatever text the field holds after setText.
            searchImagesFragment.searchImages(String.valueOf(binding4.searchText.getText()));
        }
    }
}
