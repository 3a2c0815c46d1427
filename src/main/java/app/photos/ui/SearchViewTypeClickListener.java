/*
 * Click handler shared by two search-screen controls, with mode choosing the action. Mode 0 swaps
 * the photo grid between one and three columns, updates the toggle icon and keeps the visible rows
 * in place; any other mode navigates up. It reads the fragment's photo adapter, trends adapter,
 * layout manager and binding at click time, so the view must exist when a click arrives.
 */
package app.photos.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasatia.photos.R;
import com.brasatia.photos.frg.SearchImagesFragment;

import photos.adapter.CategoryAdapter;

import kotlin.jvm.internal.Intrinsics;

import photos.adapter.PhotoAdapter;

import com.brasatia.photos.databinding.FragmentSearchPhotosBinding;

import androidx.navigation.fragment.NavHostFragment;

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
                Intrinsics.checkNotNullParameter(searchFragment, "this$0");
                PhotoAdapter adapter = searchFragment.photoAdapter;
                ImageView icon;
                int iconRes;
                // Any layoutMode other than 1 switches to 1, so 1 becomes 3, while 3 or any other
                // value becomes 1.
                if (adapter.layoutMode == 1) {
                    adapter.layoutMode = 3;
                    FragmentSearchPhotosBinding binding = searchFragment._binding;
                    Intrinsics.checkNotNull(binding);
                    icon = binding.viewTypeBtn;
                    iconRes = R.drawable.view_stream;
                } else {
                    adapter.layoutMode = 1;
                    FragmentSearchPhotosBinding binding = searchFragment._binding;
                    Intrinsics.checkNotNull(binding);
                    icon = binding.viewTypeBtn;
                    iconRes = R.drawable.view_module;
                }
                icon.setImageResource(iconRes);

                // Both adapters are set to skip restoring scroll state while empty, and this is
                // done before the span count changes.
                adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
                CategoryAdapter trendsAdapter = searchFragment.trendsAdapter;
                trendsAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
                // layoutMode doubles as the span count, so mode 3 gives a three-column grid.
                searchFragment.getLayoutManager().setSpanCount(adapter.layoutMode);
                FragmentSearchPhotosBinding binding = searchFragment._binding;
                Intrinsics.checkNotNull(binding);
                binding.recyclerview.scrollToPosition(searchFragment.getLayoutManager().findFirstVisibleItemPosition());
                // Only the items between the first and last visible positions are refreshed.
                adapter.refreshSpans(searchFragment.getLayoutManager().findFirstVisibleItemPosition(), searchFragment.getLayoutManager().findLastVisibleItemPosition());
                return;
            default:
                SearchImagesFragment owner = this.fragment;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Every mode other than 0 ends here and leaves the grid untouched.
                NavHostFragment.findNavController(owner).navigateUp();
                return;
        }
    }
}
