package app.photos.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasatia.photos.R;
import com.brasatia.photos.frg.SearchImagesFragment;

import d2.TrendsAdapter;

import h8.Checks;

import photos.adapter.PhotoAdapter;

import app.work.db.SearchImagesBinding;

import y5.NavigationUtils;

/**
 * In mode 0, a click toggles the search results between layout modes 1 and 3. Any other mode only
 * calls the fragment's navigation controller.
 */
public final class SearchViewTypeClickListener implements View.OnClickListener {

    public final int mode;

    public final SearchImagesFragment fragment;

    public SearchViewTypeClickListener(SearchImagesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                SearchImagesFragment searchFragment = this.fragment;
                int index = SearchImagesFragment.defaultIndex;
                Checks.checkNotNullParameter(searchFragment, "this$0");
                PhotoAdapter adapter = searchFragment.photoAdapter;
                ImageView icon;
                int iconRes;
                // Only a current value of 1 switches to 3. Any other value, including 3, switches
                // back to 1.
                if (adapter.layoutMode == 1) {
                    adapter.layoutMode = 3;
                    SearchImagesBinding binding = searchFragment.binding;
                    Checks.checkNotNull(binding);
                    icon = (ImageView) binding.viewTypeButton;
                    // Layout 3 pairs with the view_stream icon and layout 1 with view_module, the
                    // same mapping UpdateViewTypeIconCoroutine uses.
                    iconRes = R.drawable.view_stream;
                } else {
                    adapter.layoutMode = 1;
                    SearchImagesBinding binding = searchFragment.binding;
                    Checks.checkNotNull(binding);
                    icon = (ImageView) binding.viewTypeButton;
                    iconRes = R.drawable.view_module;
                }
                icon.setImageResource(iconRes);

                // Both adapters receive the same update so they stay in step after the toggle.
                adapter.c = 2;
                adapter.a.g();
                TrendsAdapter trendsAdapter = searchFragment.trendsAdapter;
                trendsAdapter.c = 2;
                trendsAdapter.a.g();
                // The layout manager gets the new mode first, so the positions handed to the list
                // and adapter below reflect the new layout.
                searchFragment.getLayoutManager().l1(adapter.layoutMode);
                SearchImagesBinding binding = searchFragment.binding;
                Checks.checkNotNull(binding);
                ((RecyclerView) binding.recyclerView).b0(searchFragment.getLayoutManager().J0());
                adapter.d(searchFragment.getLayoutManager().J0(), searchFragment.getLayoutManager().K0());
                return;
            default:
                SearchImagesFragment owner = this.fragment;
                int defaultIndex = SearchImagesFragment.defaultIndex;
                Checks.checkNotNullParameter(owner, "this$0");
                NavigationUtils.findNavController(owner).q();
                return;
        }
    }
}
