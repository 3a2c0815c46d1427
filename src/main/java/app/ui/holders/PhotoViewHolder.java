/*
 * Binds one photo card in a list. The constructor caches the card's views, wires seven controls to
 * PhotoActionListener with codes 0 to 6, and builds the placeholder color list. bind then sizes
 * the image to the photo's aspect ratio and turns the stored link and thumbnail into https
 * addresses. It starts a Glide load with a thumbnail, a tinted placeholder and an error image,
 * then sets title and tag visibility from the list type's ordinal and the favorite icon from the
 * photo's flag. Clicks reach itemClickListener with the holder's position at tap time.
 */
package app.ui.holders;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brasatia.photos.R;
import com.brasatia.photos.data.PhotoDetails;

import app.imaging.ListType;
import app.imaging.SettingsKt;
import app.photos.listeners.ItemActionListener;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ThreadLocalRandom;

public final class PhotoViewHolder
extends RecyclerView.ViewHolder {
    public final TextView categoryTitleView;
    public final ImageView favoriteIcon;
    public final ItemActionListener itemClickListener;
    public final TextView newTagView;
    public final List<Integer> placeholderColors;
    public final ImageView photoView;

    public PhotoViewHolder(View view, ItemActionListener itemClickListener) {
        super(view);
        this.itemClickListener = itemClickListener;
        View found = view.findViewById(R.id.photo);
        this.photoView = (ImageView)found;
        found = view.findViewById(R.id.image_category_title);
        this.categoryTitleView = (TextView)found;
        found = view.findViewById(R.id.new_image_tag);
        this.newTagView = (TextView)found;
        found = view.findViewById(R.id.favorite_image_icon);
        this.favoriteIcon = (ImageView)found;
        ImageView saveIcon = (ImageView)view.findViewById(R.id.save_img_icon);
        ImageView shareAllIcon = (ImageView)view.findViewById(R.id.share_image_to_all);
        ImageView shareFbIcon = (ImageView)view.findViewById(R.id.share_image_to_fb_icon);
        ImageView shareWaIcon = (ImageView)view.findViewById(R.id.share_image_to_wa);
        ImageView copyIcon = (ImageView)view.findViewById(R.id.copy_img_icon);
        ImageView editIcon = (ImageView)view.findViewById(R.id.edit_image_design);
        // These codes must match the mapping in PhotoActionListener.onClick: the title gives
        // SHOW_CAT, and the icons give save, copy, pick (the edit icon), share, share to wa and
        // share to fb.
        this.categoryTitleView.setOnClickListener(new PhotoActionListener(this, 0));
        saveIcon.setOnClickListener(new PhotoActionListener(this, 1));
        copyIcon.setOnClickListener(new PhotoActionListener(this, 2));
        editIcon.setOnClickListener(new PhotoActionListener(this, 3));
        shareAllIcon.setOnClickListener(new PhotoActionListener(this, 4));
        shareWaIcon.setOnClickListener(new PhotoActionListener(this, 5));
        shareFbIcon.setOnClickListener(new PhotoActionListener(this, 6));
        // placeholder tints; one is picked at random on each bind
        Integer[] colors = new Integer[32];
        // Each of the sixteen ids c1 to c16 appears exactly twice among the 32 slots, so every
        // tint has the same 2-in-32 chance.
        colors[0] = R.color.c1;
        colors[1] = R.color.c7;
        colors[2] = R.color.c8;
        colors[3] = R.color.c9;
        colors[4] = R.color.c10;
        colors[5] = R.color.c11;
        colors[6] = R.color.c2;
        colors[7] = R.color.c3;
        colors[8] = R.color.c4;
        colors[9] = R.color.c5;
        colors[10] = R.color.c6;
        colors[11] = R.color.c12;
        colors[12] = R.color.c2;
        colors[13] = R.color.c3;
        colors[14] = R.color.c4;
        colors[15] = R.color.c5;
        colors[16] = R.color.c6;
        colors[17] = R.color.c7;
        colors[18] = R.color.c8;
        colors[19] = R.color.c9;
        colors[20] = R.color.c10;
        colors[21] = R.color.c13;
        colors[22] = R.color.c14;
        colors[23] = R.color.c15;
        colors[24] = R.color.c16;
        colors[25] = R.color.c1;
        colors[26] = R.color.c11;
        colors[27] = R.color.c12;
        colors[28] = R.color.c13;
        colors[29] = R.color.c14;
        colors[30] = R.color.c15;
        colors[31] = R.color.c16;
        // Arrays.asList gives a fixed-size list backed by the array, so entries can be replaced
        // but not added or removed.
        this.placeholderColors = Arrays.asList(colors);
    }

    /**
     * Fills the card for photoDetails. glideHost ties the image loads to that fragment's
     * lifecycle, and a ramSizeMb above 3000 adds a fade-in. Any exception is caught and logged,
     * which can leave the card partly updated.
     */
    public final void bind(PhotoDetails photoDetails, Fragment glideHost, ListType listType, long ramSizeMb) {
        ImageView favoriteIcon = this.favoriteIcon;
        TextView categoryTitleView = this.categoryTitleView;
        try {
            boolean scale = photoDetails.getScale();
            View itemView = this.itemView;
            // The scale flag is cleared once the animation starts, so a later rebind of the same
            // item does not play it again.
            if (scale) {
                itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.smooth_scale));
                photoDetails.setScale(false);
            }
            // A new listener is set on each bind, so the favorite icon acts on the photo now shown
            // and not on the one a recycled holder showed before.
            favoriteIcon.setOnClickListener(new FavoriteClickListener(photoDetails, this, 0));
            ImageView photoView = this.photoView;
            if (photoDetails.getWidth() != 0 && photoDetails.getHeight() != 0) {
                // keep the aspect ratio across the screen width minus 24dp
                int availableWidth = itemView.getResources().getDisplayMetrics().widthPixels
                        - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, itemView.getResources().getDisplayMetrics());
                // Multiplying before dividing keeps precision. On a 1080 px wide screen at density
                // 2.75, 24dp is 66 px, leaving 1014 px, and an 800 by 600 photo gets 1014 * 600 /
                // 800 = 760 px after integer division.
                photoView.getLayoutParams().height = availableWidth * photoDetails.getHeight() / photoDetails.getWidth();
            } else {
                // When either side of the photo is unknown, the image instead gets full width and
                // its natural height.
                photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            Resources resources = itemView.getResources();
            List<Integer> colors = this.placeholderColors;
            int index;
            try {
                // an empty list has no index to pick
                index = ThreadLocalRandom.current().nextInt(0, colors.size());
            } catch (IllegalArgumentException e) {
                // The outer catch takes this exception, so bind stops here and only logs it.
                throw new NoSuchElementException(e.getMessage());
            }
            // The color resource is read as text and parsed. An alpha of 50 out of 255 leaves the
            // tint about 20 percent opaque.
            String colorString = resources.getString(colors.get(index).intValue());
            ColorDrawable drawable = new ColorDrawable(Color.parseColor(colorString));
            drawable.setAlpha(50);
            Context context = itemView.getContext();
            // Both addresses lose the prefix from SettingsKt.getContactAddress and a fixed host
            // path. Addresses on those hosts become relative paths, and other addresses stay as
            // they were.
            String link = photoDetails.getLink()
                    .replace(SettingsKt.getContactAddress(context), "")
                    .replace("https://media.example/status-and-pictures-app/uploads/", "");
            String thumb = photoDetails.getThumb()
                    .replace(SettingsKt.getContactAddress(context), "")
                    .replace("https://media.example/status-and-pictures-app/thumbnails/", "");
            // paths without a scheme are served from the configured photo host
            if (!link.startsWith("http")) {
                link = new StringBuilder("https://")
                        .append(PreferenceManager.getDefaultSharedPreferences(context).getString("photo_host", ""))
                        .append(link).toString();
            }
            if (!thumb.startsWith("http")) {
                thumb = "https://" + PreferenceManager.getDefaultSharedPreferences(context).getString("photo_host", "")
                        + thumb;
            }
            // replace changes every http: in the address, not only the scheme. The full image is
            // center-cropped and shows heart_broken if the load fails.
            RequestBuilder fullRequest = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(glideHost)
                    .load(link.replace("http:", "https:"))
                    .error(R.drawable.heart_broken)).centerCrop()).placeholder(drawable);
            RequestBuilder thumbRequest = (RequestBuilder) Glide.with(glideHost)
                    .load(thumb.replace("http:", "https:"))
                    .placeholder(drawable);
            // The thumbnail is decoded at a quarter of the photo's size, for example 200 by 150
            // for an 800 by 600 photo.
            if (photoDetails.getWidth() > 0 && photoDetails.getHeight() > 0) {
                thumbRequest = (RequestBuilder) thumbRequest.override(photoDetails.getWidth() / 4, photoDetails.getHeight() / 4);
            }
            RequestBuilder request = fullRequest.thumbnail(thumbRequest);
            // Devices reporting more than 3000 MB get a 300 ms fade-in with cross-fading of the
            // previous drawable turned off. Other devices show the image at once.
            if (ramSizeMb > 3000L) {
                DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
                transitionOptions.transition(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build());
                request = request.transition(transitionOptions);
            }
            // The full image is decoded at the photo's own pixel size only when both sides are
            // known.
            if (photoDetails.getWidth() > 0 && photoDetails.getHeight() > 0) {
                request = (RequestBuilder) request.override(photoDetails.getWidth(), photoDetails.getHeight());
            }
            // into starts the load and replaces any earlier Glide request on this view, which
            // matters when the holder is recycled.
            request.into(photoView);
            categoryTitleView.setText(photoDetails.getName());
            TextView newTagView = this.newTagView;
            // Ordinal 0 hides the title and shows the new tag only for new photos. Ordinal 2 hides
            // both, and ordinals 1, 4, 5 and 6 show the title and hide the tag. Any other ordinal
            // leaves both views as a previous bind of this recycled holder left them.
            switch (listType.ordinal()) {
                default: {
                    break;
                }
                case 6: {
                    categoryTitleView.setVisibility(View.VISIBLE);
                    newTagView.setVisibility(View.GONE);
                    break;
                }
                case 5: {
                    categoryTitleView.setVisibility(View.VISIBLE);
                    newTagView.setVisibility(View.GONE);
                    break;
                }
                case 4: {
                    categoryTitleView.setVisibility(View.VISIBLE);
                    newTagView.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    categoryTitleView.setVisibility(View.GONE);
                    newTagView.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    categoryTitleView.setVisibility(View.VISIBLE);
                    newTagView.setVisibility(View.GONE);
                    break;
                }
                case 0: {
                    categoryTitleView.setVisibility(View.GONE);
                    newTagView.setVisibility(photoDetails.isNew() ? View.VISIBLE : View.GONE);
                    break;
                }
            }
            // The return only skips setting the outline icon below.
            if (photoDetails.isFavorite()) {
                favoriteIcon.setImageResource(R.drawable.heart);
                return;
            }
            favoriteIcon.setImageResource(R.drawable.twotone_favorite_24);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
