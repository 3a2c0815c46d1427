/*
 * Fills a list widget with one row per AppsModel. Recycled rows are reused, and each one gets its
 * title, description and logo again. A tap starts an ACTION_VIEW intent for the app's appUrl. The
 * constructor sets up Universal Image Loader's global instance with defaults if nothing has set it
 * up yet, so getView can call displayImage on any row.
 */
package com.brasatia.photos.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasatia.photos.R;
import com.brasatia.photos.data.AppsModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * Rows of the more-apps list: logo (loaded by Universal Image Loader), title and description; a
 * tap opens the app's address.
 */
public class AppsAdapter extends BaseAdapter {
    private final Context context;
    private final List<AppsModel> apps;

    public AppsAdapter(Context context, List<AppsModel> apps) {
        this.context = context;
        this.apps = apps;
        // The loader is a process-wide singleton that another screen may already have set up, so
        // it is only initialised here when that has not happened. The application context keeps
        // the loader from holding this screen.
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public AppsModel getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so a row's id changes if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        final AppsModel app = apps.get(position);
        ((TextView) row.findViewById(R.id.app_title)).setText(app.title);
        ((TextView) row.findViewById(R.id.app_desc)).setText(app.desc);
        ImageLoader.getInstance().displayImage(app.logoUrl, (ImageView) row.findViewById(R.id.app_logo));
        // A new listener is set on every bind and replaces the one of the row's previous app, so a
        // recycled row opens the app it now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.appUrl)));
            }
        });
        return row;
    }
}
