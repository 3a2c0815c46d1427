/*
 * Holds the views of a category title row: the constructor finds a title text, a message count
 * text and a plain view for new counts, and keeps the listener it is given without setting any
 * click handler.
 */
package app.ui.holders;

import android.view.View;
import android.widget.TextView;

import com.brasatia.photos.R;

import androidx.recyclerview.widget.RecyclerView;

import app.photos.listeners.ItemActionListener;

public final class CategoryTitleViewHolder
extends RecyclerView.ViewHolder {
    public static final int viewType;
    public final ItemActionListener itemClickListener;
    public final TextView msgCountView;
    public final View newCountsView;
    public final TextView titleView;

    static {
        viewType = 0;
    }

    public CategoryTitleViewHolder(View view, ItemActionListener itemClickListener) {
        super(view);
        this.itemClickListener = itemClickListener;
        // The parameter is reused as a scratch variable; later lookups go through itemView, which
        // super(view) set to the same view. A missing id leaves a field null, and a view of
        // another type makes the cast throw ClassCastException.
        view = view.findViewById(R.id.cat_title);
        this.titleView = (TextView)view;
        view = this.itemView.findViewById(R.id.cat_msg_count);
        this.msgCountView = (TextView)view;
        view = this.itemView.findViewById(R.id.newCounts);
        this.newCountsView = view;
    }
}
