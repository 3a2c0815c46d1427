/*
 * Collects string names shared across the app: analytics names, a screen name and the preference
 * keys. Code reads and writes settings through these constants, so each key is spelled in one
 * place. Changing a value here puts data already stored under the old key out of reach.
 */
package com.brasatia.photos.util;

/**
 * Names of the older version: analytics screens and the keys of its preferences.
 */
public final class AppConstants {
    public static final class Analytics {
        public static final String SETUP = "SETUP";
        public static final String MAIN = "MAIN";
    }

    public static final class Screen {
        public static final String HELP = "HELP";
    }

    /**
     * Each value is the name of a stored preference; GCM_REGISTERED, for one, is set to true by
     * GcmRegistrar once registration returns.
     */
    public static final class PrefKey {
        public static final String DATA_READY = "data_ready";
        public static final String INTRO_SHOWN = "intro_shown";
        public static final String SETTINGS_VERSION = "settings_version";
        public static final String HELP_SHOWN = "help_shown";
        public static final String HELP_ONCE = "help_once";
        public static final String FIRST_LAUNCH = "first_launch";
        public static final String GRID_MODE = "grid_mode";
        public static final String COLUMNS = "columns";
        public static final String COLUMNS_LARGE = "columns_large";
        public static final String FULL_AD_ENABLED = "full_ad_enabled";
        public static final String SHOW_FULL_AD = "show_full_ad";
        public static final String AD_COUNTER = "ad_counter";
        public static final String ITEMS_PER_PAGE = "items_per_page";
        public static final String START_COUNT = "start_count";
        public static final String ITEM_LIMIT = "item_limit";
        public static final String RESET_FLAG = "reset_flag";
        public static final String SETUP_COMPLETE = "setup_complete";
        /**
         * This names a preference entry and is separate from DataStore's own DB_VERSION constant,
         * which sets the SQLite schema version.
         */
        public static final String DB_VERSION = "db_version";
        public static final String EXTRA_IMAGES_VERSION = "extra_images_version";
        public static final String EXTRA_IMAGES_URL = "extra_images_url";
        public static final String SHOW_NOTIFICATION = "show_notification";
        public static final String NOTIFY_COUNT = "notify_count";
        public static final String LAST_NOTIFIED = "last_notified";
        public static final String UPDATE_MESSAGE = "update_message";
        public static final String TITLE_COLOR = "title_color";
        public static final String GCM_REGISTERED = "gcm_registered";
    }
}
