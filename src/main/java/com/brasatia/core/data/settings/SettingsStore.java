package com.brasatia.core.data.settings;

/**
 * The app's settings; their values are read and written through AppUtils.
 */
public class SettingsStore {
}
