package com.brasatia.photos.svc;

import com.brasatia.photos.util.AppUtils;

/**
 * Service state of the older version.
 */
public class ServiceHelper {
    /** Clears the "downloading" mark that a setup stopped half-way leaves behind. */
    public static void clearSync() {
        AppUtils.setBool("downloading", false);
    }
}
