/*
 * Handles long presses on a grid cell. Action code 0 reports ItemAction.OPTIONS and any other code
 * reports ItemAction.PICK, each with the holder's adapter position read at press time.
 */
package app.ui.holders;

import android.view.View;

import app.imaging.ItemAction;

public final class SelectLongClickListener
implements View.OnLongClickListener {
    public final int action;
    public final PhotoGridViewHolder holder;

    public SelectLongClickListener(PhotoGridViewHolder photoGridViewHolder, int action) {
        this.action = action;
        this.holder = photoGridViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        int n = this.action;
        PhotoGridViewHolder holder = this.holder;
        ItemAction itemAction;
        switch (n) {
            default: {
                n = holder.getBindingAdapterPosition();
                itemAction = ItemAction.PICK;
                holder.itemClickListener.handleEvent(n, itemAction);
                return true;
            }
            case 0: 
        }
        n = holder.getBindingAdapterPosition();
        itemAction = ItemAction.OPTIONS;
        holder.itemClickListener.handleEvent(n, itemAction);
        // Both branches return true, which marks the long press as consumed, so the view does not
        // also fire its ordinary click on release.
        return true;
    }
}
