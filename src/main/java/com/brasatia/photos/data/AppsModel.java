package com.brasatia.photos.data;

/**
 * One of the maker's other apps, as the more-apps list gives it.
 */
public class AppsModel {
    public String id;
    public String desc;
    public String appUrl;
    public String logoUrl;
    public String title;
}
