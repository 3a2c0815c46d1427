/*
 * Turns a tap on a grid cell into a listener call with the holder's adapter position read at tap
 * time. Action code 0 reports ItemAction.SELECT, and any other code reports ItemAction.PICK.
 */
package app.ui.holders;

import android.view.View;

import app.imaging.ItemAction;

public final class SelectClickListener
implements View.OnClickListener {
    public final int action;
    public final PhotoGridViewHolder holder;

    public SelectClickListener(PhotoGridViewHolder photoGridViewHolder, int action) {
        this.action = action;
        this.holder = photoGridViewHolder;
    }

    @Override
    public final void onClick(View view) {
        int n = this.action;
        PhotoGridViewHolder holder = this.holder;
        ItemAction itemAction;
        switch (n) {
            default: {
                n = holder.getBindingAdapterPosition();
                itemAction = ItemAction.PICK;
                holder.itemClickListener.handleEvent(n, itemAction);
                return;
            }
            // Code 0 leaves the switch and runs the SELECT call below it.
            case 0: 
        }
        n = holder.getBindingAdapterPosition();
        itemAction = ItemAction.SELECT;
        holder.itemClickListener.handleEvent(n, itemAction);
    }
}
