/*
 * Turns a tap on one of a photo card's controls into a listener call. Each instance carries an
 * action code fixed at construction, and onClick maps that code to an ItemAction and reports it
 * with the holder's adapter position. PhotoViewHolder creates one instance per control, with codes
 * 0 to 6.
 */
package app.ui.holders;

import android.view.View;

import app.imaging.ItemAction;

public final class PhotoActionListener
implements View.OnClickListener {
    public final int action;
    public final PhotoViewHolder holder;

    public PhotoActionListener(PhotoViewHolder photoViewHolder, int action) {
        this.action = action;
        this.holder = photoViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Mapping: 0 gives SHOW_CAT, 1 SAVE, 2 COPY, 3 PICK, 4 SHARE and 5 SHARE_WA. Any other
        // code, such as the 6 used for the share-to-fb icon, gives SHARE_FB.
        int n = this.action;
        PhotoViewHolder holder = this.holder;
        ItemAction itemAction;
        switch (n) {
            default: {
                // The position is read at click time rather than at construction, so it stays
                // correct after the item moves.
                n = holder.getBindingAdapterPosition();
                itemAction = ItemAction.SHARE_FB;
                holder.itemClickListener.handleEvent(n, itemAction);
                return;
            }
            case 5: {
                n = holder.getBindingAdapterPosition();
                itemAction = ItemAction.SHARE_WA;
                holder.itemClickListener.handleEvent(n, itemAction);
                return;
            }
            case 4: {
                n = holder.getBindingAdapterPosition();
                itemAction = ItemAction.SHARE;
                holder.itemClickListener.handleEvent(n, itemAction);
                return;
            }
            case 3: {
                n = holder.getBindingAdapterPosition();
                itemAction = ItemAction.PICK;
                holder.itemClickListener.handleEvent(n, itemAction);
                return;
            }
            case 2: {
                n = holder.getBindingAdapterPosition();
                itemAction = ItemAction.COPY;
                holder.itemClickListener.handleEvent(n, itemAction);
                return;
            }
            case 1: {
                n = holder.getBindingAdapterPosition();
                itemAction = ItemAction.SAVE;
                holder.itemClickListener.handleEvent(n, itemAction);
                return;
            }
            // Code 0 leaves the switch and runs the SHOW_CAT call below it.
            case 0:
        }
        n = holder.getBindingAdapterPosition();
        itemAction = ItemAction.SHOW_CAT;
        holder.itemClickListener.handleEvent(n, itemAction);
    }
}
