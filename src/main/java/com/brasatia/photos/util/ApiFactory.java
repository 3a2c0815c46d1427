package com.brasatia.photos.util;

import com.brasatia.api.client.rest.PhotosApi;

/**
 * Builds the photos API client. The "api_root" setting points it at another server.
 */
public class ApiFactory {
    public static PhotosApi create() {
        return new PhotosApi(AppUtils.getString("api_root", "https://api.example/_ah/api/photos/v1/"));
    }
}
