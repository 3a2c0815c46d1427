package app.ui.holders;

import android.view.View;

import app.imaging.ItemAction;

public final class PhotoActionListener
implements View.OnClickListener {
    public final int action;
    public final PhotoViewHolder holder;

    public PhotoActionListener(PhotoViewHolder photoViewHolder, int n) {
        this.action = n;
        this.holder = photoViewHolder;
    }

    @Override
    public final void onClick(View view) {
        int n = this.action;
        PhotoViewHolder holder = this.holder;
        ItemAction itemAction;
        switch (n) {
            default: {
                n = holder.getItemPosition();
                itemAction = ItemAction.SHARE_FB;
                holder.itemClickListener.onAction(n, itemAction);
                return;
            }
            case 5: {
                n = holder.getItemPosition();
                itemAction = ItemAction.SHARE_WA;
                holder.itemClickListener.onAction(n, itemAction);
                return;
            }
            case 4: {
                n = holder.getItemPosition();
                itemAction = ItemAction.SHARE;
                holder.itemClickListener.onAction(n, itemAction);
                return;
            }
            case 3: {
                n = holder.getItemPosition();
                itemAction = ItemAction.PICK;
                holder.itemClickListener.onAction(n, itemAction);
                return;
            }
            case 2: {
                n = holder.getItemPosition();
                itemAction = ItemAction.COPY;
                holder.itemClickListener.onAction(n, itemAction);
                return;
            }
            case 1: {
                n = holder.getItemPosition();
                itemAction = ItemAction.SAVE;
                holder.itemClickListener.onAction(n, itemAction);
                return;
            }
            case 0:
        }
        n = holder.getItemPosition();
        itemAction = ItemAction.SHOW_CAT;
        holder.itemClickListener.onAction(n, itemAction);
    }
}
