package app.ui.holders;

import android.view.View;

import com.brasatia.photos.data.PhotoDetails;

import app.imaging.ItemAction;

/**
 * The favourite icon of a photo row: asks the screen to toggle the photo's favourite.
 */
public final class FavoriteClickListener implements View.OnClickListener {
    public final PhotoViewHolder holder;

    public FavoriteClickListener(PhotoDetails photoDetails, PhotoViewHolder photoViewHolder, int kind) {
        this.holder = photoViewHolder;
    }

    @Override
    public final void onClick(View view) {
        holder.itemClickListener.handleEvent(holder.getBindingAdapterPosition(), ItemAction.FAVORITE);
    }
}
