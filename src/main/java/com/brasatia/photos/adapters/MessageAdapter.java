/*
 * Fills a list widget with one row per MsgModel, reusing recycled rows. The read state decides two
 * things: whether the title is bold and whether the row is checked. The adapter keeps its own copy
 * of the messages in items.
 */
package com.brasatia.photos.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasatia.photos.R;
import com.brasatia.photos.data.MsgModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the messages list: title, text and date in a CheckableLayout that is checked once the
 * message is read; unread titles are bold.
 */
public class MessageAdapter extends BaseAdapter {
    public ArrayList<MsgModel> items;
    private final LayoutInflater inflater;

    public MessageAdapter(Context context, List<MsgModel> messages) {
        // The list is copied, so later changes to the caller's list do not reach the adapter. Code
        // that changes items directly must notify the adapter.
        this.items = new ArrayList<MsgModel>(messages);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MsgModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_message, parent, false);
        MsgModel message = items.get(position);
        // Only the exact string "1" counts as read, so null or any other status shows the message
        // as unread. Calling equals on the literal avoids a null check.
        boolean read = "1".equals(message.status);
        TextView title = (TextView) row.findViewById(R.id.msg_item_title);
        title.setText(message.title);
        // The typeface is set in both cases because rows are reused. Otherwise a recycled row
        // would keep the bold title of the message it showed before.
        title.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);
        ((TextView) row.findViewById(R.id.msg_item_text)).setText(message.text);
        ((TextView) row.findViewById(R.id.msg_item_date)).setText(message.date);
        ((CheckableLayout) row).setChecked(read);
        return row;
    }
}
