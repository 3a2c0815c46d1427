/*
 * Gives callers the stored images through DataStore, ordered by id as loadImages returns them.
 */
package com.brasatia.photos.store;

import android.content.Context;

import com.brasatia.photos.data.LinkModel;
import com.brasatia.photos.db.DataStore;

import java.util.List;

/**
 * The stored images.
 */
public class ItemStore {
    public static List<LinkModel> getItems(Context context) {
        return DataStore.loadImages(context);
    }
}
