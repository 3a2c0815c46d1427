package com.brasatia.photos.util;

import com.brasatia.core.data.settings.SettingsStore;

/**
 * Hands out the app's one settings store.
 */
public class SettingsProvider {
    private static final SettingsStore STORE = new SettingsStore();

    public static SettingsStore getStore() {
        return STORE;
    }
}
