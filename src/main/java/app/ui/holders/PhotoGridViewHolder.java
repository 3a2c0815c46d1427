package app.ui.holders;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brasatia.photos.R;
import com.brasatia.photos.data.PhotoDetails;

import app.photos.listeners.ItemActionListener;

/**
 * A photo of the grid: a tap selects it (picks it in selection mode), a long press opens its
 * options (picks it in selection mode).
 */
public final class PhotoGridViewHolder extends RecyclerView.ViewHolder {
    public final ItemActionListener itemClickListener;
    public final ImageView photoView;

    public PhotoGridViewHolder(View view, ItemActionListener itemClickListener, boolean selectionMode) {
        super(view);
        this.itemClickListener = itemClickListener;
        this.photoView = (ImageView) view.findViewById(R.id.photo);
        int kind = selectionMode ? 1 : 0;
        view.setOnClickListener(new SelectClickListener(this, kind));
        view.setOnLongClickListener(new SelectLongClickListener(this, kind));
    }

    public final void bind(PhotoDetails photoDetails, Fragment glideHost) {
        String thumb = photoDetails.getThumb();
        // paths without a scheme are served from the configured photo host
        if (!thumb.startsWith("http")) {
            thumb = "https://" + PreferenceManager.getDefaultSharedPreferences(glideHost.requireContext())
                    .getString("photo_host", "") + thumb;
        }
        Glide.with(glideHost).load(thumb.replace("http:", "https:")).error(R.drawable.heart_broken)
                .centerCrop().into(photoView);
    }
}
