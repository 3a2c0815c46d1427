/*
 * Holds one album row: the constructor caches the image, new-count, count and title views, then
 * makes a tap anywhere on the row report its adapter position with ItemAction.DETAILS_ALBUM to the
 * listener.
 */
package app.ui.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasatia.photos.R;

import app.imaging.ItemAction;
import app.photos.listeners.ItemActionListener;

public final class CategoryViewHolder
extends RecyclerView.ViewHolder {
    public static final int viewType;
    public final ItemActionListener itemClickListener;
    public final ImageView imageView;
    public final TextView newCountsView;
    public final TextView countView;
    public final TextView titleView;

    static {
        viewType = 0;
    }

    public CategoryViewHolder(View view, ItemActionListener itemClickListener) {
        super(view);
        this.itemClickListener = itemClickListener;
        view = view.findViewById(R.id.cat_image);
        this.imageView = (ImageView)view;
        view = this.itemView.findViewById(R.id.imagesCatNewCounts);
        this.newCountsView = (TextView)view;
        view = this.itemView.findViewById(R.id.imagesCatCount);
        this.countView = (TextView)view;
        view = this.itemView.findViewById(R.id.imagesCatTitle);
        this.titleView = (TextView)view;
        view = this.itemView;
        // The position is read at tap time, so it follows items that moved since binding. For a
        // holder that is no longer bound, getBindingAdapterPosition gives RecyclerView.NO_POSITION
        // (-1), which is passed on unchanged.
        view.setOnClickListener(v -> this.itemClickListener.handleEvent(getBindingAdapterPosition(), ItemAction.DETAILS_ALBUM));
    }
}
