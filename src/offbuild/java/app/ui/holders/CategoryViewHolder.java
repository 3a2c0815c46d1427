package app.ui.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.datepicker.l_2;
import com.brasatia.photos.R;

import app.ui.listeners.ItemClickListener;

import recycler.ItemHolder;

public final class CategoryViewHolder
extends ItemHolder {
    public static final int viewType;
    public final ItemClickListener itemClickListener;
    public final ImageView imageView;
    public final TextView newCountsView;
    public final TextView countView;
    public final TextView titleView;

    static {
        viewType = 0;
    }

    public CategoryViewHolder(View view, ItemClickListener itemClickListener) {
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
        l_2 clickListener = new l_2(this, 6);
        view.setOnClickListener(clickListener);
    }
}
