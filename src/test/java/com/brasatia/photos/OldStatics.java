package com.brasatia.photos;

import com.brasatia.photos.util.AppUtils;

/** AppUtils' statics outlive a test: each test clears them, so no earlier test's application is used. */
final class OldStatics {
    static void clear() {
        AppUtils.activity = null;
        AppUtils.application = null;
        AppUtils.context = null;
        AppUtils.currentContext = null;
    }
}
